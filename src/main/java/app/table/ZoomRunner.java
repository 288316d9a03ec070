/*
 * Zooms a view step by step around a prepared world point while a timer ticks. The point keeps
 * its place on the screen. Each tick multiplies the zoom by STEP raised to (1 - d / 50), where d
 * is the vertical delta in screen pixels: with no delta it zooms in, a drag of 50 pixels down
 * holds the zoom, and further down zooms out. Ticks between finish and the next begin do nothing.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

public class ZoomRunner implements ActionListener {
  /** The zoom factor of one tick without delta. */
  static final double STEP = 1.02;

  private GraphView view;
  private double anchorX;
  private double anchorY;
  /** The screen offset of the anchor from the canvas centre. */
  private double offsetX;
  private double offsetY;
  private double exponent = 1;
  private boolean running;

  public ZoomRunner(final GraphView view, final double x, final double y) {
    this.view = view;
    this.anchorX = x;
    this.anchorY = y;
  }

  /** Anchors the zoom of the view at the world point (x, y). */
  public void prepare(final GraphView view, final double x, final double y) {
    this.view = view;
    anchorX = x;
    anchorY = y;
    final Point2D c = view.getCenter();
    offsetX = (x - c.getX()) * view.getZoom();
    offsetY = (y - c.getY()) * view.getZoom();
  }

  /** Lets the ticks zoom, at the speed of no delta. */
  public void begin() {
    exponent = 1;
    running = true;
  }

  /** Stops the ticks from zooming and repaints the view. */
  public void finish() {
    running = false;
    view.updateView();
  }

  /** Sets the drag offset in world units; its vertical part steers the speed. */
  public void setDelta(final double dx, final double dy) {
    exponent = 1 - dy * view.getZoom() / 50;
  }

  public void actionPerformed(final ActionEvent e) {
    if (!running) {
      return;
    }
    final double zoom = view.getZoom() * Math.pow(STEP, exponent);
    view.setZoom(zoom);
    view.setCenter(anchorX - offsetX / zoom, anchorY - offsetY / zoom);
    view.updateView();
  }
}
