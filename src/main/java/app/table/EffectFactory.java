/*
 * Creates effects: one that moves a point along a path with the direction at each point, and one
 * that fades an edge's visual out.
 */
package app.table;

import app.base.MutablePoint;

import java.awt.Color;
import java.awt.geom.GeneralPath;

public class EffectFactory {
  /**
   * Moves position along the path (from its end when reverse) by fraction of its length, with the
   * direction at each point in direction; along (or null) is prepared and ended with it.
   */
  public Animation followPath(final GeneralPath path, final boolean reverse, final MutablePoint position,
      final MutablePoint direction, final Animation along) {
    return new PathPositioner(path, reverse, position, direction, along, 0);
  }

  /**
   * Fades the fill of the edge's visual from its colour at creation (restored by update) to
   * transparent; reset makes it transparent.
   */
  public Animation fadeOut(final EdgeRealizerOwner owner) {
    return new TransparentFade(this, owner) {
      public void update() {
        owner.setFillColor(fillColor);
        owner.setDirty(true);
      }

      public void place(final double fraction) {
        final double left = 1 - Math.max(0, Math.min(1, fraction));
        owner.setFillColor(new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(),
            (int) Math.round(fillColor.getAlpha() * left)));
        owner.setDirty(true);
      }

      public void reset() {
        fadeOut();
      }
    };
  }
}
