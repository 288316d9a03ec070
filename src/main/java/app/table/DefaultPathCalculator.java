/*
 * Builds an edge path into the given GeneralPath. It uses the loop path calculation only for a
 * self-loop with exactly one bend entry, and the ordinary path calculation otherwise.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The default implementation of an edge realizer intersector.
 */
public class DefaultPathCalculator implements Intersector {

  public byte testHit(final EdgeRealizerOwner owner, final EdgeRealizer r,
      final GeneralPath gp, final Point2D first,
      final Point2D lastIntercept) {
    final boolean useLoopPath;
    if (owner.getEdge().isSelfLoop()) {
      // A self-loop with no bends first gets one bend placed above the source cell center, at a
      // distance of the cell height plus 10. For example, center y 50 and height 30 give y 10.
      if (r.isEmpty()) {
        // place a point above the cell
        final Cell cell = owner.getSourceCell();
        final double cx = cell.getCenterX();
        final double cy = cell.getCenterY();
        owner.addBend(cx, cy - 10.0d - cell.getHeight());
      }
      // The loop path is chosen only when the realizer holds exactly one entry at this point.
      useLoopPath = r.size() == 1;
    } else {
      useLoopPath = false;
    }
    if (useLoopPath) {
      return EdgePaths.calcLoopPath(owner, gp, first, lastIntercept);
    } else {
      return EdgePaths.calcPath(owner, gp, first, lastIntercept);
    }
  }

}
