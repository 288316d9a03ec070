/*
 * Measures, paints and hit-tests label items: the item's text in the renderer's font, with its
 * top-left corner at the item's location. A size once measured is kept in the item and used until
 * the item is measured again; while the renderer is stale, every use measures anew. A region is
 * an offscreen picture whose top-left is the world point (xOffs, yOffs), scaled by (sx, sy).
 */
package app.table;

import app.geom.Span;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

public class DefaultRenderer {
  static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
  private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

  private boolean stale;

  public void measure(final LabelItem item, final FontRenderContext context) {
    final Rectangle2D b = FONT.getStringBounds(item.getText(), context);
    item.width = b.getWidth();
    item.height = b.getHeight();
  }

  public void computeBounds(final LabelItem item, final Rectangle2D bounds) {
    if (stale || item.width < 0) {
      measure(item, CONTEXT);
    }
    bounds.setRect(item.x, item.y, item.width, item.height);
  }

  public void paint(final LabelItem item, final Graphics2D g) {
    g.setFont(FONT);
    g.drawString(item.getText(), (float) item.x, (float) item.y + g.getFontMetrics().getAscent());
  }

  public void paintRegion(final LabelItem item, final Graphics2D g, final double xOffs, final double yOffs, final double sx, final double sy) {
    final Graphics2D region = region(g, xOffs, yOffs, sx, sy);
    paint(item, region);
    region.dispose();
  }

  /** Frames the item's bounds in the region; the scales come before the offsets. */
  public void paintRegionOverlay(final LabelItem item, final Graphics2D g, final double sx, final double sy, final double xOffs, final double yOffs) {
    final Graphics2D region = region(g, xOffs, yOffs, sx, sy);
    region.draw(bounds(item));
    region.dispose();
  }

  private static Graphics2D region(final Graphics2D g, final double xOffs, final double yOffs, final double sx, final double sy) {
    final Graphics2D region = (Graphics2D) g.create();
    region.scale(sx, sy);
    region.translate(-xOffs, -yOffs);
    return region;
  }

  /** The horizontal span of the item's bounds. */
  public Span getFirstSpan(final LabelItem item) {
    final Rectangle2D b = bounds(item);
    return new Span(b.getMinX(), b.getMaxX());
  }

  /** The vertical span of the item's bounds. */
  public Span getSecondSpan(final LabelItem item) {
    final Rectangle2D b = bounds(item);
    return new Span(b.getMinY(), b.getMaxY());
  }

  public boolean contains(final LabelItem item, final double x, final double y) {
    return bounds(item).contains(x, y);
  }

  private Rectangle2D bounds(final LabelItem item) {
    final Rectangle2D b = new Rectangle2D.Double();
    computeBounds(item, b);
    return b;
  }

  public boolean isStale() {
    return stale;
  }

  public void setStale(final boolean stale) {
    this.stale = stale;
  }
}
