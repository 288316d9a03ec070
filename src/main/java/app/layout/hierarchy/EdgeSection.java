/*
 * The route of one parent-to-child edge, built from the child back to the parent in the placer's
 * coordinates. setStep(i) adds a leg along the depth to the level of channel i, setDirection(i) a
 * leg across to the row position of channel i; channel 0 lies midway between the two nodes and
 * channels 1, 2, ... are the added BendPoints. Without legs the route runs across in its plane,
 * or else midway. complete hands the section to the parent's NodeData, whose outline takes in the
 * route's legs as they lie now; the route is written to the edge (ports and bends) when the layout
 * is written back, so later moves are taken along.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.layout.LayoutState;

import java.util.ArrayList;
import java.util.List;

public class EdgeSection {
  private final Edge edge;
  private final NodeBox2 source;
  private final NodeBox2 target;
  private final List channels = new ArrayList();
  /** Legs {0 along the depth or 1 across, channel index}. */
  private final List legs = new ArrayList();
  private BendPoint plane;
  private int sourceDirection = -1;
  private int targetDirection;
  /** Moves since the channels were given, along u and v. */
  private double du;
  private double dv;
  /** The docking offset of the route at the parent, from the parent's centre along u. */
  double dock;

  EdgeSection(final Edge edge, final NodeBox2 source, final NodeBox2 target) {
    this.edge = edge;
    this.source = source;
    this.target = target;
  }

  public void addPoint(final BendPoint p) {
    channels.add(p);
  }

  /** Adds a leg along the depth to the level of channel i. */
  public void setStep(final int i) {
    legs.add(new int[] {0, i});
  }

  /** Adds a leg across to the row position of channel i. */
  public void setDirection(final int i) {
    legs.add(new int[] {1, i});
  }

  public void setPlane(final BendPoint plane) {
    this.plane = plane;
  }

  /** 0: the route leaves the parent along the depth; 1: across, from its side, where it can. */
  public void setSourceDirection(final int d) {
    sourceDirection = d;
  }

  /** 0: the route enters the child along the depth; 1: across, into its side. */
  public void setTargetDirection(final int d) {
    targetDirection = d;
  }

  /** Hands the section to the parent, which writes it with the layout. */
  public void complete() {
    final List sections = source.toNodeData().sections;
    if (!sections.contains(this)) {
      sections.add(this);
    }
  }

  void moveBy(final double dx, final double dy) {
    if (source.getOrientation().isSwapped()) {
      du += dy;
      dv += dx;
    } else {
      du += dx;
      dv += dy;
    }
  }

  /** The smallest row position the route turns to. */
  double minAcross() {
    double min = Double.MAX_VALUE;
    for (int i = 0; i < legs.size(); i++) {
      final int[] leg = (int[]) legs.get(i);
      if (leg[0] == 1 && leg[1] > 0) {
        min = Math.min(min, ((BendPoint) channels.get(leg[1] - 1)).across() + du);
      }
    }
    return min;
  }

  /** Adds the box {x1, y1, x2, y2} of each leg of the route: the parent's outline takes them in. */
  void addLegs(final List boxes) {
    final List route = route();
    for (int i = 1; i < route.size(); i++) {
      final Interval a = (Interval) route.get(i - 1);
      final Interval b = (Interval) route.get(i);
      boxes.add(new double[] {Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
          Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY())});
    }
  }

  /** The route in layout coordinates: the parent's port, the bends, the child's port. */
  private EdgeBag route() {
    final boolean swapped = source.getOrientation().isSwapped();
    final LayoutState state = source.toNodeData().getState();
    final double[] s = source.node();
    final double[] t = target.node();
    final double stub = source.distance / 2;
    final List bends = new ArrayList();

    // the child's end
    double[] tp;
    final boolean fromLeft = (s[0] + s[2]) / 2 < (t[0] + t[2]) / 2;
    if (target.toNodeData().endPorts.contains(edge)) {
      tp = oriented(state.targetPoint(edge), swapped);
      stub(bends, tp, t, stub);
      if (!bends.isEmpty()) {
        around(bends, t, stub, fromLeft, s[3]);
      }
    } else if (targetDirection == 1) {
      tp = new double[] {fromLeft ? t[0] : t[2], (t[1] + t[3]) / 2};
      bends.add(new double[] {tp[0] + (fromLeft ? -stub : stub), tp[1]});
    } else {
      tp = new double[] {(t[0] + t[2]) / 2, t[1]};
    }
    double[] at = bends.isEmpty() ? tp : (double[]) bends.get(bends.size() - 1);

    // the legs through the channels
    if (legs.isEmpty()) {
      at = add(bends, new double[] {at[0], plane != null ? plane.depth() + dv : (s[3] + t[1]) / 2});
    }
    for (int i = 0; i < legs.size(); i++) {
      final int[] leg = (int[]) legs.get(i);
      if (leg[0] == 0) {
        final double level = leg[1] == 0 ? (s[3] + t[1]) / 2
            : ((BendPoint) channels.get(leg[1] - 1)).depth() + dv;
        at = add(bends, new double[] {at[0], level});
      } else {
        final double across = leg[1] == 0 ? (s[0] + s[2] + t[0] + t[2]) / 4
            : ((BendPoint) channels.get(leg[1] - 1)).across() + du;
        at = add(bends, new double[] {across, at[1]});
      }
    }

    // the parent's end
    double[] sp;
    if (source.toNodeData().startPorts.contains(edge)) {
      sp = oriented(state.sourcePoint(edge), swapped);
      final List end = new ArrayList();
      end.add(sp);
      stub(end, sp, s, stub);
      around(end, s, stub, at[0] < (s[0] + s[2]) / 2, at[1]);
      final double[] near = (double[]) end.get(end.size() - 1);
      if (at[1] > s[1] && at[1] < s[3] && !bends.isEmpty()
          && (near[0] < s[0] ? at[0] > s[0] : near[0] > s[2] && at[0] < s[2])) {
        // from a side facing away, a level within the parent runs through it: run below it
        bends.remove(bends.size() - 1);
        at = add(bends, new double[] {at[0], s[3] + stub});
      }
      add(bends, new double[] {near[0], at[1]});
      for (int i = end.size() - 1; i > 0; i--) {
        add(bends, (double[]) end.get(i));
      }
    } else if (sourceDirection != 0 && at[1] > s[1] && at[1] < s[3]
        && (at[0] < s[0] || at[0] > s[2])) {
      sp = new double[] {at[0] < s[0] ? s[0] : s[2], at[1]};
    } else if (at[1] < s[3] && at[0] >= s[0] && at[0] <= s[2] && !bends.isEmpty()) {
      // the level lies inside the parent, right above the route: leave from the parent's bottom
      bends.remove(bends.size() - 1);
      sp = new double[] {at[0], s[3]};
    } else {
      sp = new double[] {(s[0] + s[2]) / 2 + dock, s[3]};
      add(bends, new double[] {sp[0], at[1]});
    }

    final EdgeBag bag = new EdgeBag();
    bag.add(layout(sp, swapped));
    for (int i = bends.size() - 1; i >= 0; i--) {
      final double[] p = (double[]) bends.get(i);
      if (!same(p, sp) && !same(p, tp)) {
        bag.add(layout(p, swapped));
      }
    }
    bag.add(layout(tp, swapped));
    return bag;
  }

  /** Writes the route: the ports at both ends and the bends between them. */
  void write() {
    final LayoutState state = source.toNodeData().getState();
    final EdgeBag bag = route();
    final Interval sl = (Interval) bag.removeFirst();
    final Interval tl = (Interval) bag.removeLast();
    state.setBends(edge, bag);
    state.setStartPoint(edge, new Interval(sl.getX() - state.getX(edge.source()),
        sl.getY() - state.getY(edge.source())));
    state.setEndPoint(edge, new Interval(tl.getX() - state.getX(edge.getTarget()),
        tl.getY() - state.getY(edge.getTarget())));
  }

  /** A point a stub out of the node's side on which the port lies, if it lies on a side. */
  private static void stub(final List bends, final double[] p, final double[] box,
      final double stub) {
    if (p[0] <= box[0]) {
      bends.add(new double[] {p[0] - stub, p[1]});
    } else if (p[0] >= box[2]) {
      bends.add(new double[] {p[0] + stub, p[1]});
    } else if (p[1] >= box[3]) {
      bends.add(new double[] {p[0], p[1] + stub});
    }
  }

  /**
   * Past a port on the top or its stub below the box, when the route goes on to a depth beyond
   * the box's other side: a stub and a bend beside the box (on the left when left), around it.
   */
  private static void around(final List bends, final double[] box, final double stub,
      final boolean left, final double depth) {
    final double[] p = (double[]) bends.get(bends.size() - 1);
    if (p[0] > box[0] && p[0] < box[2] && (p[1] > box[3] ? depth < box[3] : depth > box[1])) {
      final double v = p[1] > box[3] ? p[1] : box[1] - stub;
      add(bends, new double[] {p[0], v});
      bends.add(new double[] {left ? box[0] - stub : box[2] + stub, v});
    }
  }

  private static double[] add(final List bends, final double[] p) {
    if (bends.isEmpty() || !same((double[]) bends.get(bends.size() - 1), p)) {
      bends.add(p);
    }
    return p;
  }

  private static boolean same(final double[] a, final double[] b) {
    return a[0] == b[0] && a[1] == b[1];
  }

  private static double[] oriented(final Interval p, final boolean swapped) {
    return swapped ? new double[] {p.getY(), p.getX()} : new double[] {p.getX(), p.getY()};
  }

  private static Interval layout(final double[] p, final boolean swapped) {
    return swapped ? new Interval(p[1], p[0]) : new Interval(p[0], p[1]);
  }
}
