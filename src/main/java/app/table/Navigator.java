/* Moves a view to a world point by gliding its centre there, through a PointAnimator. */
package app.table;

public class Navigator {
  /** The share of the remaining way the centre moves on each step. */
  static final double EASING = 0.25;

  final GraphView view;
  private final PointAnimator animator = new PointAnimator(this);

  public Navigator(final GraphView view) {
    this.view = view;
  }

  /** Glides the view's centre to (x, y); a call during a glide retargets it. */
  public void glideTo(final double x, final double y) {
    animator.animateTo(x, y, EASING);
  }
}
