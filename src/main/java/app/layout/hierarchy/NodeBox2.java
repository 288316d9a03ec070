/*
 * A NodeData seen in an Orientation's coordinates: u runs along the row of children, v along the
 * layout direction (depth, away from the parent). It moves its subtree, attaches children against
 * contours with a gap, knows the boxes of its children for the Alignment, and keeps four working
 * contours: 0 top and 2 bottom along u holding depths, 1 right and 3 left along v holding row
 * positions, so that the boxes of siblings at different depths compare. The contours are read again
 * from the subtree after every move and by normalize. For a group (TreeLayoutPass) it also keeps
 * the node's box, the outline of the members and the node's four ports (0 and 2 hold u and v, 1 and
 * 3 hold v and u); flush makes the node stand for the whole box.
 */
package app.layout.hierarchy;

import app.geom.Rectangle;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class NodeBox2 {
  private final Orientation orientation;
  private final NodeData data;
  private final List children = new ArrayList();
  private Rectangle[] contours;
  /** The gap between the node and its children and between neighbouring children. */
  double distance;
  /** The port settings applied when the box is finished. */
  PortSideSetter ports;
  private LayoutBox box;
  private LayoutBox boundary;
  private LayoutBox[] docks;

  public NodeBox2(final Orientation orientation, final NodeData data) {
    this.orientation = orientation;
    this.data = data;
    normalize();
  }

  Orientation getOrientation() {
    return orientation;
  }

  List getChildren() {
    return children;
  }

  /** Adds a child box, so that it moves with this box and the Alignment sees it. */
  void register(final NodeBox2 child) {
    if (!children.contains(child)) {
      children.add(child);
      data.addChild(child.data);
    }
  }

  /**
   * Attaches a child: it goes the gap below the node and the gap right of the children attached
   * before it, and the node is centred over its first and last child.
   */
  public void attach(final NodeBox2 child) {
    register(child);
    final double[] n = node();
    child.move(0, n[3] + distance - child.getTop());
    Rectangle taken = null;
    for (int i = 0; i < children.size(); i++) {
      final NodeBox2 c = (NodeBox2) children.get(i);
      if (c == child) {
        continue;
      }
      if (taken == null) {
        taken = c.getContour(1).copy(false, false);
      } else {
        taken.unite(c.getContour(1));
      }
    }
    if (taken == null) {
      child.move(getCenter() - child.getCenter(), 0);
    } else {
      final double gap = taken.gapTo(child.getContour(3));
      if (gap != Double.MAX_VALUE) {
        child.move(distance - gap, 0);
      }
    }
    final NodeBox2 first = (NodeBox2) children.get(0);
    final NodeBox2 last = (NodeBox2) children.get(children.size() - 1);
    moveNode((first.getCenter() + last.getCenter()) / 2 - getCenter(), 0);
  }

  /** Moves the box along v so that its top contour lies d beyond the limit contour. */
  public void mergeShifted(final Rectangle limit, final double d) {
    final double gap = limit.gapTo(contours[0]);
    if (gap != Double.MAX_VALUE) {
      move(0, d - gap);
    }
  }

  /** Moves the box along u so that its left contour lies d right of the given contour. */
  public void attach(final Rectangle c, final double d) {
    final double gap = c.gapTo(contours[3]);
    if (gap != Double.MAX_VALUE) {
      move(d - gap, 0);
    }
  }

  /** Takes the box's right contour into the given running contour. */
  public void merge(final Rectangle c) {
    c.unite(contours[1]);
  }

  /** The working contour of a side (0 top, 1 right, 2 bottom, 3 left). */
  public Rectangle getContour(final int side) {
    return contours[side];
  }

  /** Reads the contours again from the subtree. */
  public void normalize() {
    contours = NodeData.contours(data.rects(orientation));
  }

  /** Applies the port settings, if any, and closes the box. */
  public void finish() {
    if (ports != null) {
      ports.apply();
    }
    normalize();
  }

  /** Takes the bar's range into the box: from the node's bottom, as deep as the bar's value. */
  public void include(final Rectangle bar) {
    final double[] n = node();
    data.addBox(toData(new double[] {bar.getMinX(), n[3], bar.getMaxX(), n[3] + bar.getMaxY()}));
    normalize();
  }

  /** The out-edge sections of the node dock at this offset from the node's centre along u. */
  public void applyDockOffset(final double offset) {
    for (int i = 0; i < data.sections.size(); i++) {
      ((EdgeSection) data.sections.get(i)).dock = -offset;
    }
  }

  public void setTop(final double top) {
    move(0, top - getTop());
  }

  /** Moves the box along v so that its node starts at depth s. */
  public void setShift(final double s) {
    move(0, s - node()[1]);
  }

  /** Moves the node alone so that its left side lies at u. */
  public void setLeft(final double u) {
    moveNode(u - node()[0], 0);
  }

  public double getTop() {
    return bounds()[1];
  }

  public double getBottom() {
    return bounds()[3];
  }

  public double getLeft() {
    return bounds()[0];
  }

  public double getRight() {
    return bounds()[2];
  }

  public double getWidth() {
    final double[] b = bounds();
    return b[2] - b[0];
  }

  public double getHeight() {
    final double[] b = bounds();
    return b[3] - b[1];
  }

  /** The left end of the box including the channels its sections turn to. */
  public double getOuter() {
    double outer = getLeft();
    for (int i = 0; i < data.sections.size(); i++) {
      outer = Math.min(outer, ((EdgeSection) data.sections.get(i)).minAcross());
    }
    return outer;
  }

  /** The extent of the node along v ahead of its children. */
  public double getLeftWidth() {
    final double[] n = node();
    return n[3] - n[1];
  }

  /** The node's box. */
  public Rectangle2D getNodeBounds() {
    final double[] n = node();
    return new Rectangle2D.Double(n[0], n[1], n[2] - n[0], n[3] - n[1]);
  }

  /** The node's centre along u. */
  public double getCenter() {
    final double[] n = node();
    return (n[0] + n[2]) / 2;
  }

  public double getMin() {
    return node()[0];
  }

  public double getMax() {
    return node()[2];
  }

  /** The node's range along u, measured from the node's left side. */
  public Extent getExtent() {
    final double[] n = node();
    return new Extent(0, n[2] - n[0]);
  }

  /** Where the node lies along v inside the box. */
  public NodeOffsets getOffsets() {
    final double[] n = node();
    return new NodeOffsets(n[1] - getTop(), n[3] - n[1]);
  }

  /** The depth below the box's top at which the box's node begins. */
  public double getBaseline() {
    return node()[1] - getTop();
  }

  /** Takes the other box's node into the shape, where it lies now, as an occupied box. */
  public void include(final NodeBox2 other) {
    data.addBox(toData(other.node()));
    normalize();
  }

  /** Takes a line of the outline into the shape. */
  public void addLine(final double u1, final double v1, final double u2, final double v2) {
    final double[] b = toData(new double[] {u1, v1, u2, v2});
    data.setBox(b[0], b[1], b[2], b[3]);
    normalize();
  }

  /** The node's box; at first where the node lies. */
  public LayoutBox getBox() {
    if (box == null) {
      box = nodeBox();
    }
    return box;
  }

  /** The outline box of the members; at first the node's box. */
  public LayoutBox getBoundary() {
    if (boundary == null) {
      boundary = nodeBox();
    }
    return boundary;
  }

  /** Port 0 top, 1 right, 2 bottom, 3 left of the node; at first the middles of its sides. */
  public LayoutBox getPort(final int side) {
    if (docks == null) {
      final double[] n = node();
      final double u = (n[0] + n[2]) / 2;
      final double v = (n[1] + n[3]) / 2;
      docks = new LayoutBox[] {new LayoutBox(u, n[1], 0, 0), new LayoutBox(v, n[2], 0, 0),
          new LayoutBox(u, n[3], 0, 0), new LayoutBox(v, n[0], 0, 0)};
    }
    return docks[side];
  }

  /** The node's top along v: the base from which a group's centring shift is measured. */
  public double getBaseY() {
    return node()[1];
  }

  public double getTopY() {
    return getBoundary().getMinY();
  }

  public double getBottomY() {
    return getBoundary().getMinY() + getBoundary().getHeight();
  }

  public double getMidX() {
    return getBoundary().getMinX() + getBoundary().getWidth() / 2;
  }

  /**
   * Moves the node alone so that its corner (its left and top) lies at u, v; a TreeLayoutPass puts
   * it on the centre of the group box.
   */
  public void setCenter(final double u, final double v) {
    final double[] n = node();
    moveNode(u - n[0], v - n[1]);
  }

  /** From now on the node stands for the whole box: its node data's node takes the bounds. */
  public void flush() {
    data.setStandIn(toData(bounds()));
    normalize();
  }

  public NodeData toNodeData() {
    return data;
  }

  /** The box of the subtree {u1, v1, u2, v2}. */
  Rectangle2D getBounds() {
    final double[] b = bounds();
    return new Rectangle2D.Double(b[0], b[1], b[2] - b[0], b[3] - b[1]);
  }

  private LayoutBox nodeBox() {
    final double[] n = node();
    return new LayoutBox(n[0], n[1], n[2] - n[0], n[3] - n[1]);
  }

  /** A box {u1, v1, u2, v2} in the node data's coordinates. */
  private double[] toData(final double[] b) {
    return orientation.isSwapped() ? NodeData.swap(b) : b;
  }

  double[] node() {
    return data.nodeRect(orientation);
  }

  private double[] bounds() {
    return data.bounds(orientation);
  }

  void move(final double du, final double dv) {
    if (orientation.isSwapped()) {
      data.moveBy(dv, du);
    } else {
      data.moveBy(du, dv);
    }
    normalize();
  }

  private void moveNode(final double du, final double dv) {
    if (orientation.isSwapped()) {
      data.translateNode(dv, du);
    } else {
      data.translateNode(du, dv);
    }
    normalize();
  }
}
