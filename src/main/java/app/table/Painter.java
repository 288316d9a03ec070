/* Paints label items: whole, into an offscreen region, or the region's overlay frame. */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public interface Painter {
  void computeBounds(LabelItem item, Rectangle2D bounds);

  void paint(LabelItem item, Graphics2D graphics);

  void paintRegion(LabelItem item, Graphics2D graphics, double xOffs, double yOffs, double scaleX, double scaleY);

  void paintRegionOverlay(LabelItem item, Graphics2D graphics, double scaleX, double scaleY, double xOffs, double yOffs);
}
