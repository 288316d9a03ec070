/* Tells that the selection of an EditableGraph has changed. */
package app.table;

import java.util.EventObject;

public class GraphSelectionEvent extends EventObject {
  public GraphSelectionEvent(final EditableGraph graph) {
    super(graph);
  }

  public EditableGraph getGraph() {
    return (EditableGraph) getSource();
  }
}
