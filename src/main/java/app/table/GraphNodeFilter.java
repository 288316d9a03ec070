/*
 * Wraps a NodeAcceptor and a fixed graph so that node tests can be run as NodePredicate matches.
 */
package app.table;

import app.graph.Node;
import app.util.NodePredicate;

/**
 * Adapts a node acceptor bound to one graph to a node predicate.
 */
class GraphNodeFilter implements NodePredicate {
  private final NodeAcceptor owner;

  private final EditableGraph graph;
  
  GraphNodeFilter(final NodeAcceptor owner, final EditableGraph graph) {
    this.owner = owner;
    this.graph = graph;
  }

  public boolean matches(final Object node) {
    // The argument is cast to Node, so passing any other object throws ClassCastException.
    return owner.accept(graph, (Node) node);
  }
}
