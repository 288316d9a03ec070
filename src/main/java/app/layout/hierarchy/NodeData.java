/*
 * The shape of a node's subtree in layout coordinates: the node itself (its box lives in the layout
 * state, so moving the shape moves the nodes), the shapes of the children added to it, boxes that
 * connectors occupy, the edge sections to its children (the legs of their routes belong to the
 * shape, so siblings keep clear of them) and the connector line that leads from the node towards
 * its parent. writeBack turns the lines and sections into the edges' paths. A node may stand for a
 * larger box (a group, see NodeBox2.flush), which moves with it. The rank orders nodes for
 * NodeOrderComparator.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.geom.Rectangle;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.ItemList;
import app.graph.Node;
import app.layout.LayoutState;
import app.layout.LayoutTransform;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NodeData {
  private final LayoutState state;
  private final Node node;
  private final List children = new ArrayList();
  /** Occupied boxes {x1, y1, x2, y2}. */
  private final List boxes = new ArrayList();
  /** The completed EdgeSections of the node's out-edges. */
  final List sections = new ArrayList();
  /** The connector line from the node towards its parent, as Intervals. */
  private final List line = new ArrayList();
  private ItemList path;
  /** Edges whose source (startPorts) or target (endPorts) port at this node a PortSideSetter set. */
  final Set startPorts = new HashSet();
  final Set endPorts = new HashSet();
  /** The box the node stands for, relative to its top-left corner, or null for its own box. */
  private double[] standIn;
  double rank;

  NodeData(final LayoutState state, final Node node) {
    this.state = state;
    this.node = node;
  }

  public double getRank() {
    return rank;
  }

  public Node getNode() {
    return node;
  }

  LayoutState getState() {
    return state;
  }

  /** Moves the whole shape: the nodes, boxes, lines and sections. */
  public void moveBy(final double dx, final double dy) {
    translateNode(dx, dy);
    for (int i = 0; i < boxes.size(); i++) {
      final double[] b = (double[]) boxes.get(i);
      b[0] += dx;
      b[1] += dy;
      b[2] += dx;
      b[3] += dy;
    }
    for (int i = 0; i < line.size(); i++) {
      final Interval p = (Interval) line.get(i);
      line.set(i, new Interval(p.getX() + dx, p.getY() + dy));
    }
    for (int i = 0; i < sections.size(); i++) {
      ((EdgeSection) sections.get(i)).moveBy(dx, dy);
    }
    for (int i = 0; i < children.size(); i++) {
      ((NodeData) children.get(i)).moveBy(dx, dy);
    }
  }

  /** Moves the node alone. */
  void translateNode(final double dx, final double dy) {
    final LayoutTransform t = state.getTransform(node);
    t.setTranslation(t.getX() + dx, t.getY() + dy);
  }

  /** The x of the node's centre. */
  public double getX() {
    return state.getX(node);
  }

  public double getTop() {
    return state.getTop(node);
  }

  /** The node's height. */
  public double getSpan() {
    return state.getTransform(node).getHeight();
  }

  public double getRight() {
    return state.getLeft(node) + state.getTransform(node).getWidth();
  }

  /** The x range of the subtree's nodes and boxes. */
  public Extent getExtent() {
    final double[] b = bounds(Orientation.HORIZONTAL);
    return new Extent(b[0], b[2]);
  }

  /** The middle of the subtree's x range. */
  public double getCenter() {
    final Extent e = getExtent();
    return (e.getMin() + e.getMax()) / 2;
  }

  /**
   * The subtree's contour on a side: 0 top and 2 bottom run along x and hold y values, 1 right and
   * 3 left run along y and hold x values.
   */
  public Rectangle getRegion(final int side) {
    return contours(rects(Orientation.HORIZONTAL))[side];
  }

  public void addChild(final NodeData child) {
    if (!children.contains(child)) {
      children.add(child);
    }
  }

  /** Marks the box spanned by the two corners as occupied, for a connector segment. */
  public void setBox(final double x1, final double y1, final double x2, final double y2) {
    addBox(new double[] {Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2)});
  }

  void addBox(final double[] b) {
    boxes.add(b);
  }

  /** The y at which the connector line currently ends: its last point, or the node's top. */
  public double getLine() {
    return line.isEmpty() ? getTop() : ((Interval) line.get(line.size() - 1)).getY();
  }

  /** Adds a point to the connector line. */
  public void setLine(final double x, final double y) {
    line.add(new Interval(x, y));
  }

  /** Takes over the path of the edge the connector line belongs to. */
  public void setPath(final ItemList path) {
    this.path = path;
  }

  /**
   * Writes the connector line as the bends of the node's in-edge, from the parent down, and records
   * the two end nodes in the taken-over path.
   */
  public void finish() {
    final Edge in = node.firstInEdge();
    if (in == null || line.isEmpty()) {
      return;
    }
    final EdgeBag bends = new EdgeBag();
    for (int i = line.size() - 1; i >= 0; i--) {
      bends.add(line.get(i));
    }
    state.setBends(in, bends);
    if (path != null && path.isEmpty()) {
      path.add(state.getPathEntry(in.source()));
      path.add(state.getPathEntry(node));
    }
  }

  /** Writes the lines and sections of the whole subtree to the state. */
  void writeBack() {
    finish();
    for (int i = 0; i < sections.size(); i++) {
      ((EdgeSection) sections.get(i)).write();
    }
    for (int i = 0; i < children.size(); i++) {
      ((NodeData) children.get(i)).writeBack();
    }
  }

  /** The node stands for the box {x1, y1, x2, y2} from now on. */
  void setStandIn(final double[] b) {
    final LayoutTransform t = state.getTransform(node);
    standIn = new double[] {b[0] - t.getX(), b[1] - t.getY(), b[2] - t.getX(), b[3] - t.getY()};
  }

  /** The node's box {left, top, right, bottom} in the orientation's coordinates. */
  double[] nodeRect(final Orientation o) {
    if (standIn != null) {
      final LayoutTransform t = state.getTransform(node);
      final double[] r = {t.getX() + standIn[0], t.getY() + standIn[1], t.getX() + standIn[2],
          t.getY() + standIn[3]};
      return o.isSwapped() ? swap(r) : r;
    }
    final NodeBox b = new NodeBox(o, state.getTransform(node));
    return new double[] {b.getSideDistance(Direction.LEFT), b.getSideDistance(Direction.TOP),
        b.getSideDistance(Direction.RIGHT), b.getSideDistance(Direction.BOTTOM)};
  }

  /**
   * The boxes of the subtree's nodes, occupied boxes and routes' legs in the orientation's
   * coordinates.
   */
  List rects(final Orientation o) {
    final List out = new ArrayList();
    collect(out, o);
    return out;
  }

  private void collect(final List out, final Orientation o) {
    out.add(nodeRect(o));
    final List taken = new ArrayList(boxes);
    for (int i = 0; i < sections.size(); i++) {
      ((EdgeSection) sections.get(i)).addLegs(taken);
    }
    for (int i = 0; i < taken.size(); i++) {
      final double[] b = ((double[]) taken.get(i)).clone();
      out.add(o.isSwapped() ? swap(b) : b);
    }
    for (int i = 0; i < children.size(); i++) {
      ((NodeData) children.get(i)).collect(out, o);
    }
  }

  /** {minU, minV, maxU, maxV} of the subtree in the orientation's coordinates. */
  double[] bounds(final Orientation o) {
    final List rs = rects(o);
    final double[] b = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
    for (int i = 0; i < rs.size(); i++) {
      final double[] r = (double[]) rs.get(i);
      b[0] = Math.min(b[0], r[0]);
      b[1] = Math.min(b[1], r[1]);
      b[2] = Math.max(b[2], r[2]);
      b[3] = Math.max(b[3], r[3]);
    }
    return b;
  }

  static double[] swap(final double[] r) {
    return new double[] {r[1], r[0], r[3], r[2]};
  }

  /**
   * The four contours of the boxes {u1, v1, u2, v2}: 0 top and 2 bottom along u with v values,
   * 1 right and 3 left along v with u values.
   */
  static Rectangle[] contours(final List rects) {
    Rectangle top = null;
    Rectangle right = null;
    Rectangle bottom = null;
    Rectangle left = null;
    for (int i = 0; i < rects.size(); i++) {
      final double[] r = (double[]) rects.get(i);
      top = unite(top, r[0], r[2], -r[1]);
      bottom = unite(bottom, r[0], r[2], r[3]);
      right = unite(right, r[1], r[3], r[2]);
      left = unite(left, r[1], r[3], -r[0]);
    }
    return new Rectangle[] {top.copy(false, true), right, bottom, left.copy(false, true)};
  }

  private static Rectangle unite(final Rectangle c, final double from, final double to,
      final double value) {
    // a box without extent still covers a sliver, so every contour has a segment
    final double end = to > from ? to : from + Math.max(1e-9, Math.ulp(from));
    if (c == null) {
      return new Rectangle(from, end, value);
    }
    c.uniteRange(from, end, value);
    return c;
  }
}
