/*
 * A graph with its layout: a box for every node (its LayoutTransform), and for every edge the
 * ports at both ends relative to the node centres, the bend points, a range and a path.
 */
package app.layout;

import app.geom.Interval;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.Graph;
import app.graph.ItemList;
import app.graph.Node;

import java.util.HashMap;
import java.util.Map;

public class LayoutState extends Graph {
  private final Map transforms = new HashMap();
  private final Map startPoints = new HashMap();
  private final Map endPoints = new HashMap();
  private final Map bends = new HashMap();
  private final Map ranges = new HashMap();
  private final Map paths = new HashMap();

  /** The node's box, created empty at the origin on first use. */
  public LayoutTransform getTransform(final Node n) {
    LayoutTransform t = (LayoutTransform) transforms.get(n);
    if (t == null) {
      t = new LayoutTransform();
      transforms.put(n, t);
    }
    return t;
  }

  /** The x of the node's centre. */
  public double getX(final Node n) {
    final LayoutTransform t = getTransform(n);
    return t.getX() + t.getWidth() / 2;
  }

  /** The y of the node's centre. */
  public double getY(final Node n) {
    final LayoutTransform t = getTransform(n);
    return t.getY() + t.getHeight() / 2;
  }

  public double getLeft(final Node n) {
    return getTransform(n).getX();
  }

  public double getTop(final Node n) {
    return getTransform(n).getY();
  }

  public Interval getCenter(final Node n) {
    return new Interval(getX(n), getY(n));
  }

  /** Moves the node so that its centre is at (x, y). */
  public void setCenter(final Node n, final double x, final double y) {
    final LayoutTransform t = getTransform(n);
    t.setTranslation(x - t.getWidth() / 2, y - t.getHeight() / 2);
  }

  /** The source port, relative to the source node's centre. */
  public Interval bendPoint(final Edge e) {
    final Interval p = (Interval) startPoints.get(e);
    return p != null ? p : Interval.ORIGIN;
  }

  public void setStartPoint(final Edge e, final Interval p) {
    startPoints.put(e, p);
  }

  /** The target port, relative to the target node's centre. */
  public Interval endPoint(final Edge e) {
    final Interval p = (Interval) endPoints.get(e);
    return p != null ? p : Interval.ORIGIN;
  }

  public void setEndPoint(final Edge e, final Interval p) {
    endPoints.put(e, p);
  }

  /** The source port in absolute coordinates. */
  public Interval sourcePoint(final Edge e) {
    final Interval p = bendPoint(e);
    return new Interval(getX(e.source()) + p.getX(), getY(e.source()) + p.getY());
  }

  /** The target port in absolute coordinates. */
  public Interval targetPoint(final Edge e) {
    final Interval p = endPoint(e);
    return new Interval(getX(e.getTarget()) + p.getX(), getY(e.getTarget()) + p.getY());
  }

  /** A copy of the edge's bend points, which the caller may change. */
  public EdgeBag getBends(final Edge e) {
    final EdgeBag b = (EdgeBag) bends.get(e);
    return b != null ? b.snapshot() : new EdgeBag();
  }

  public void setBends(final Edge e, final EdgeBag points) {
    bends.put(e, new EdgeBag(points));
  }

  /** The edge's range, or null. */
  public Interval getRange(final Edge e) {
    return (Interval) ranges.get(e);
  }

  public void setRange(final Edge e, final Interval range) {
    ranges.put(e, range);
  }

  /** The edge's path, created empty on first use. */
  public ItemList getPath(final Edge e) {
    ItemList p = (ItemList) paths.get(e);
    if (p == null) {
      p = new ItemList();
      paths.put(e, p);
    }
    return p;
  }

  public void setPath(final Edge e, final ItemList path) {
    paths.put(e, path);
  }

  /** The entry that stands for the node in an edge's path. */
  public Object getPathEntry(final Node n) {
    return n;
  }

}
