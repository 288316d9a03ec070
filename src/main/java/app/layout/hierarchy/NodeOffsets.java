/* Where a node lies inside its box along the layout direction: a start and a length. */
package app.layout.hierarchy;

public class NodeOffsets {
  private final double start;
  private final double length;

  NodeOffsets(final double start, final double length) {
    this.start = start;
    this.length = length;
  }

  /** The distance from the box's top to the node. */
  public double getStart() {
    return start;
  }

  /** The node's extent along the layout direction. */
  public double getLength() {
    return length;
  }
}
