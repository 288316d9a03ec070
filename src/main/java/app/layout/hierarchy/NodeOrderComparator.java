/*
 * Orders edges only by the ranks the owner's NodeData holds for their target nodes; the source
 * nodes and the edges themselves are never consulted.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import app.util.Numbers;

import java.util.Comparator;

/**
 * Compares the target nodes of two edges by their rank.
 */
class NodeOrderComparator implements Comparator {
  private final NodeDataProvider owner;

  NodeOrderComparator(final NodeDataProvider owner) {
    this.owner = owner;
  }

  public int compare(final Object a, final Object b) {
    Node n0 = ((Edge) a).getTarget();
    Node n1 = ((Edge) b).getTarget();

    return Numbers.compare(owner.getNodeData(n0).getRank(), owner
        .getNodeData(n1).getRank());
  }
}
