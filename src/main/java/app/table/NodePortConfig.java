/* A named bundle of port components; a component left null does nothing for the port. */
package app.table;

final class NodePortConfig {
  PortPainter painter;
  PortContainsTest containsTest;
  PortIntersectionTest intersectionTest;
  PortBoundsProvider boundsProvider;
  PortSelectionHandler selectionHandler;
  PortUserDataHandler userDataHandler;
  PortHotSpotHandler hotSpotHandler;

  NodePortConfig(final String name) {
  }
}
