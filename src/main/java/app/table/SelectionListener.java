/* Hears the selection changes of an EditableGraph. */
package app.table;

public interface SelectionListener {
  void onGraph2DSelectionEvent(GraphSelectionEvent event);
}
