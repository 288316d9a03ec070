/*
 * The geometry of edge paths. calcPath runs from the source port through the bends to the target
 * port, clipped where it leaves the source cell and where it enters the target cell. calcLoopPath
 * draws a self-loop as a loop from the source cell out through its one bend and back. Both store
 * the clipped ends in the two points and return a code: NONE, LINE or LOOP.
 */
package app.table;

import app.base.PointLike;
import app.graph.Edge;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

final class EdgePaths {
  /** Nothing is visible: the clipped ends meet or cross, so the path is left empty. */
  static final byte NONE = 0;
  /** A path of straight segments through the bends. */
  static final byte LINE = 1;
  /** A self-loop through its bend. */
  static final byte LOOP = 2;

  private EdgePaths() {
  }

  static byte calcPath(final EdgeRealizerOwner owner, final GeneralPath gp, final Point2D first,
      final Point2D last) {
    final EditableGraph graph = owner.getGraph();
    final Edge e = owner.getEdge();
    final Point2D s = toPoint(graph.sourcePoint(e));
    final Point2D t = toPoint(graph.targetPoint(e));
    final Point2D next = owner.bends.isEmpty() ? t : toPoint((PointLike) owner.bends.getFirst());
    final Point2D prev = owner.bends.isEmpty() ? s : toPoint((PointLike) owner.bends.getLast());
    final double out = exit(bounds(owner.getSourceCell()), s, next);
    final double in = exit(bounds(graph.getCell(e.getTarget())), t, prev);
    first.setLocation(s.getX() + out * (next.getX() - s.getX()), s.getY() + out * (next.getY() - s.getY()));
    last.setLocation(t.getX() + in * (prev.getX() - t.getX()), t.getY() + in * (prev.getY() - t.getY()));
    if (owner.bends.isEmpty() && out + in >= 1) {
      return NONE;
    }
    gp.moveTo((float) first.getX(), (float) first.getY());
    for (int i = 0; i < owner.bends.size(); i++) {
      final PointLike b = (PointLike) owner.bends.get(i);
      gp.lineTo((float) b.getX(), (float) b.getY());
    }
    gp.lineTo((float) last.getX(), (float) last.getY());
    return LINE;
  }

  static byte calcLoopPath(final EdgeRealizerOwner owner, final GeneralPath gp, final Point2D first,
      final Point2D last) {
    final Rectangle2D box = bounds(owner.getSourceCell());
    final Point2D c = toPoint(owner.getGraph().sourcePoint(owner.getEdge()));
    final PointLike b = (PointLike) owner.bends.getFirst();
    double ux = b.getX() - c.getX();
    double uy = b.getY() - c.getY();
    final double len = Math.sqrt(ux * ux + uy * uy);
    if (len == 0) {
      ux = 0;
      uy = -1;
    } else {
      ux /= len;
      uy /= len;
    }
    // the loop leaves on one side of the line from the port to the bend and returns on the other
    final double px = -uy * Math.min(box.getWidth(), box.getHeight()) / 4;
    final double py = ux * Math.min(box.getWidth(), box.getHeight()) / 4;
    clipSide(box, c, b, px, py, first);
    clipSide(box, c, b, -px, -py, last);
    gp.moveTo((float) first.getX(), (float) first.getY());
    gp.quadTo((float) (b.getX() + 2 * px), (float) (b.getY() + 2 * py), (float) b.getX(), (float) b.getY());
    gp.quadTo((float) (b.getX() - 2 * px), (float) (b.getY() - 2 * py), (float) last.getX(), (float) last.getY());
    return LOOP;
  }

  /** Stores where the line from c to b, shifted by (dx, dy), leaves the box. */
  private static void clipSide(final Rectangle2D box, final Point2D c, final PointLike b,
      final double dx, final double dy, final Point2D result) {
    final Point2D from = new Point2D.Double(c.getX() + dx, c.getY() + dy);
    final Point2D to = new Point2D.Double(b.getX() + dx, b.getY() + dy);
    final double f = exit(box, from, to);
    result.setLocation(from.getX() + f * (to.getX() - from.getX()), from.getY() + f * (to.getY() - from.getY()));
  }

  /**
   * The fraction of the way from p to q at which the segment leaves the box: 0 when p lies
   * outside the box, 1 when q lies inside it.
   */
  private static double exit(final Rectangle2D box, final Point2D p, final Point2D q) {
    if (!box.contains(p)) {
      return 0;
    }
    final double dx = q.getX() - p.getX();
    final double dy = q.getY() - p.getY();
    double f = 1;
    if (dx > 0) {
      f = Math.min(f, (box.getMaxX() - p.getX()) / dx);
    } else if (dx < 0) {
      f = Math.min(f, (box.getMinX() - p.getX()) / dx);
    }
    if (dy > 0) {
      f = Math.min(f, (box.getMaxY() - p.getY()) / dy);
    } else if (dy < 0) {
      f = Math.min(f, (box.getMinY() - p.getY()) / dy);
    }
    return f;
  }

  private static Rectangle2D bounds(final Cell cell) {
    return new Rectangle2D.Double(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
  }

  private static Point2D toPoint(final PointLike p) {
    return new Point2D.Double(p.getX(), p.getY());
  }
}
