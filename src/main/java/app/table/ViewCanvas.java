/*
 * The drawing area of a GraphView. viewPoint is the zoomed world position (in pixels) shown at
 * its top-left corner; the view's scroll bars move it through ScrollSync.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;

import javax.swing.JComponent;

class ViewCanvas extends JComponent {
  public final Point viewPoint = new Point();

  private final GraphView view;

  ViewCanvas(final GraphView view) {
    this.view = view;
    setOpaque(true);
    setBackground(Color.WHITE);
  }

  void setViewPoint(final int x, final int y) {
    viewPoint.setLocation(x, y);
  }

  void refresh() {
    repaint();
  }

  protected void paintComponent(final Graphics g) {
    final Graphics2D g2 = (Graphics2D) g.create();
    try {
      g2.setColor(getBackground());
      g2.fillRect(0, 0, getWidth(), getHeight());
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.translate(-viewPoint.x, -viewPoint.y);
      g2.scale(view.getZoom(), view.getZoom());
      view.paintContent(g2);
    } finally {
      g2.dispose();
    }
  }
}
