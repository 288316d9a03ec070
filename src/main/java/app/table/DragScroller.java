/*
 * Follows a drag over a view: update repaints the view when the registered highlight has a new
 * target, and scrolls while the pointer is within MARGIN pixels of a border of the canvas. Then a
 * timer moves the view point STEP pixels towards that border on each tick, until the pointer
 * leaves the margin or the highlight is no longer shown (the drag has left or dropped).
 */
package app.table;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

class DragScroller implements ActionListener {
  static final int MARGIN = 20;
  static final int STEP = 10;

  private final GraphView view;
  private final Timer timer = new Timer(40, this);
  private NodeHighlight highlight;
  private Cell shown;
  private int dx;
  private int dy;

  DragScroller(final GraphView view) {
    this.view = view;
  }

  void register(final NodeHighlight highlight) {
    this.highlight = highlight;
  }

  void update() {
    if (highlight.target != shown) {
      shown = highlight.target;
      view.updateView();
    }
    final ViewCanvas canvas = GraphView.getCanvas(view);
    final Point p = MouseInfo.getPointerInfo().getLocation();
    SwingUtilities.convertPointFromScreen(p, canvas);
    dx = p.x < MARGIN ? -STEP : p.x >= canvas.getWidth() - MARGIN ? STEP : 0;
    dy = p.y < MARGIN ? -STEP : p.y >= canvas.getHeight() - MARGIN ? STEP : 0;
    if (dx != 0 || dy != 0) {
      timer.start();
    } else {
      timer.stop();
    }
  }

  public void actionPerformed(final ActionEvent e) {
    if (!GraphView.getDrawables(view).contains(highlight)) {
      timer.stop();
      return;
    }
    final ViewCanvas canvas = GraphView.getCanvas(view);
    canvas.setViewPoint(canvas.viewPoint.x + dx, canvas.viewPoint.y + dy);
    view.updateView();
  }
}
