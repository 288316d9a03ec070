/*
 * Records on which side of a node the ports lie and how they are spread along it: index 0 stands
 * for the ends of the node's in-edges, index 1 for the starts of its out-edges. A strong setting
 * replaces an earlier one, a weak one only fills an empty slot. The settings take effect when the
 * box is finished: each port is written to the layout state, relative to the node's centre.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.ArrayList;
import java.util.List;

public class PortSideSetter {
  private static final int PRIORITY = 0;
  private static final int SPLIT = 1;
  private static final int FLUSH = 2;
  private static final int DISTRIBUTED = 3;

  private final NodeBox2 box;
  /** Side per index (0 top, 1 right, 2 bottom, 3 left in the box's coordinates), -1 for none. */
  private final int[] sides = {-1, -1};
  private final int[] spreads = {DISTRIBUTED, DISTRIBUTED};

  PortSideSetter(final NodeBox2 box) {
    this.box = box;
  }

  public void setTop(final int index, final boolean strong) {
    setSide(index, 0, strong);
  }

  public void setRight(final int index, final boolean strong) {
    setSide(index, 1, strong);
  }

  public void setBottom(final int index, final boolean strong) {
    setSide(index, 2, strong);
  }

  public void setLeft(final int index, final boolean strong) {
    setSide(index, 3, strong);
  }

  /** All ports of the index meet in the middle of their side. */
  public void setPriority(final int index) {
    spreads[index] = PRIORITY;
  }

  /** The ports of the index alternate between the two halves of their side. */
  public void setSplit(final int index) {
    spreads[index] = SPLIT;
  }

  /** The ports of the index are packed into the first half of their side. */
  public void setFlush(final int index) {
    spreads[index] = FLUSH;
  }

  /** The ports of the index are spread evenly along their side. */
  public void setDistributed(final int index) {
    spreads[index] = DISTRIBUTED;
  }

  private void setSide(final int index, final int side, final boolean strong) {
    if (strong || sides[index] < 0) {
      sides[index] = side;
    }
  }

  /** Writes the ports of every index that has a side. */
  void apply() {
    final NodeData data = box.toNodeData();
    final Node n = data.getNode();
    for (int index = 0; index < 2; index++) {
      if (sides[index] < 0) {
        continue;
      }
      final List edges = new ArrayList();
      for (EdgeCursor c = index == 0 ? n.inEdges() : n.outEdges(); c.valid(); c.next()) {
        edges.add(c.edge());
      }
      for (int k = 0; k < edges.size(); k++) {
        final Edge e = (Edge) edges.get(k);
        final Interval p = point(data, sides[index], fraction(spreads[index], k, edges.size()));
        if (index == 0) {
          data.getState().setEndPoint(e, p);
          data.endPorts.add(e);
        } else {
          data.getState().setStartPoint(e, p);
          data.startPorts.add(e);
        }
      }
    }
  }

  private static double fraction(final int spread, final int k, final int n) {
    switch (spread) {
    case PRIORITY:
      return 0.5;
    case SPLIT:
      return k % 2 == 0 ? 0.25 : 0.75;
    case FLUSH:
      return (k + 1) / (2.0 * (n + 1));
    default:
      return (k + 1) / (double) (n + 1);
    }
  }

  /** The point at the fraction along the side, relative to the node's centre, in the layout. */
  private Interval point(final NodeData data, final int side, final double f) {
    final double[] r = box.node();
    final double w = r[2] - r[0];
    final double h = r[3] - r[1];
    final double u;
    final double v;
    if (side == 0 || side == 2) {
      u = (f - 0.5) * w;
      v = side == 0 ? -h / 2 : h / 2;
    } else {
      u = side == 3 ? -w / 2 : w / 2;
      v = (f - 0.5) * h;
    }
    return box.getOrientation().isSwapped() ? new Interval(v, u) : new Interval(u, v);
  }
}
