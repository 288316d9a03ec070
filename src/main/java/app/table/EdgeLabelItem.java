/* The label of an edge; EditableGraph.getLabel creates it. */
package app.table;

import app.graph.Edge;

public class EdgeLabelItem extends LabelItem {
  private final Edge edge;

  EdgeLabelItem(final EditableGraph graph, final Edge edge) {
    super(graph);
    this.edge = edge;
  }

  public Edge getEdge() {
    return edge;
  }
}
