/* The label of a node; EditableGraph.getLabel creates it. */
package app.table;

import app.graph.Node;

public class NodeLabelItem extends LabelItem {
  private final Node node;

  NodeLabelItem(final EditableGraph graph, final Node node) {
    super(graph);
    this.node = node;
  }

  public Node getNode() {
    return node;
  }
}
