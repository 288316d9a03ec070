/* Accepts the selected nodes of a graph; filterFor gives the verdict on one graph as a predicate. */
package app.table;

import app.graph.Node;
import app.util.NodePredicate;

public class NodeAcceptor {
  public boolean accept(final EditableGraph graph, final Node node) {
    return graph.isSelected(node);
  }

  public NodePredicate filterFor(final EditableGraph graph) {
    return new GraphNodeFilter(this, graph);
  }
}
