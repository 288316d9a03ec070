/* Orders out-edges by the x of their targets' centres, so a layer keeps its drawn order. */
package app.layout.hierarchy;

import app.graph.Edge;
import app.layout.LayoutState;

import java.util.Comparator;

class LayerComparator implements Comparator {
  public int compare(final Object a, final Object b) {
    final Edge e1 = (Edge) a;
    final Edge e2 = (Edge) b;
    final LayoutState state = (LayoutState) e1.source().graph();
    return Double.compare(state.getX(e1.getTarget()), state.getX(e2.getTarget()));
  }
}
