/* Orders a grid node's out-edges by the rows of their targets in the graph's GRID_DP_KEY data. */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.Edge;

import java.util.Comparator;

class RowComparator implements Comparator {
  /** Compares the out-edges of the given placer's nodes. */
  RowComparator(final GridNodePlacer placer) {
  }

  public int compare(final Object a, final Object b) {
    final Edge e1 = (Edge) a;
    final Edge e2 = (Edge) b;
    final BooleanMap rows = e1.source().graph().getMap(GridNodePlacer.GRID_DP_KEY);
    if (rows == null) {
      return 0;
    }
    return Integer.compare(rows.getInt(e1.getTarget()), rows.getInt(e2.getTarget()));
  }
}
