/*
 * Glides a navigator's view center toward a target point. animateTo stores the target and an
 * easing fraction, sets a deadline 500 ms ahead and starts a repeating 20 ms Swing timer. Each
 * tick in actionPerformed moves the center by easing times the remaining distance, then redraws
 * the view.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.Timer;

final class PointAnimator implements ActionListener {

  /**
   * Keeps track of the target.
   */
  private Point2D.Double target;

  /**
   * The time for termination.
   */
  private long deadline;

  /**
   * Determines the percentage of point movement.
   */
  private double easing;

  /**
   * Triggers the animation steps.
   */
  private final Timer timer;

  private final Navigator owner;

  public PointAnimator(final Navigator owner) {
    this.owner = owner;
    target = new Point2D.Double(0.0d, 0.0d);
    timer = new Timer(20, this);
    timer.setRepeats(true);
    timer.setDelay(20);
  }

  public void actionPerformed(final ActionEvent e) {
    final Point2D center = owner.view.getCenter();
    final double currentZoom = owner.view.getZoom();
    final double dx = target.x - center.getX();
    final double dy = target.y - center.getY();
    double x = center.getX() + dx * easing;
    double y = center.getY() + dy * easing;
    // The animation ends and snaps to the target when easing is at least 1, when the deadline has
    // passed, or when the larger remaining offset times the zoom drops below 5. For example, 2
    // units left at zoom 3 gives 6, so stepping continues.
    final double remainingX = target.x - x;
    final double remainingY = target.y - y;
    if (easing >= 1.0d || System.currentTimeMillis() > deadline
        || (Math.max(Math.abs(remainingX), Math.abs(remainingY)) * currentZoom < 5.0d)) {
      timer.stop();
      x = target.x;
      y = target.y;
    }
    owner.view.setCenter(x, y);
    owner.view.updateView();
  }

  public void animateTo(final double x, final double y,
      final double easing) {
    target.x = x;
    target.y = y;
    this.easing = easing;
    // Each call pushes the deadline out again. A running timer is not restarted, so a new call
    // during an animation only retargets it.
    deadline = System.currentTimeMillis() + 500L;
    if (!timer.isRunning()) {
      timer.start();
    }
  }

}
