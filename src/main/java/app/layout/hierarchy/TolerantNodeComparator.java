/*
 * Orders edges by their target nodes: the priorities read from the owner decide only when they
 * differ by more than 1000, otherwise the ranks in the targets' node data decide. Example:
 * priorities 2500 and 1800 differ by 700, so the ranks decide.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import app.util.Keyed;
import app.util.Numbers;

import java.util.Comparator;

/**
 * Compares the target nodes of two edges by their priority. If the priorities
 * differ by no more than 1000, the ranks of the nodes decide.
 */
class TolerantNodeComparator implements Comparator, Keyed {
  private final NodeDataProvider owner;

  TolerantNodeComparator(final NodeDataProvider owner) {
    this.owner = owner;
  }

  public int compare(final Object a, final Object b) {
    Node n0 = ((Edge) a).getTarget();
    Node n1 = ((Edge) b).getTarget();

    double d0 = NodeDataProvider.priorities(owner).getDouble(n0);
    double d1 = NodeDataProvider.priorities(owner).getDouble(n1);
    if (d0 > d1 + 1000.0) {
      return +1;
    } else if (d0 + 1000.0 < d1) {
      return -1;
    }

    return Numbers.compare(owner.getNodeData(n0).getRank(), owner
        .getNodeData(n1).getRank());
  }
}
