/* An immutable pair of numbers: a point (x, y), or a range from x to y. */
package app.geom;

import app.base.PointLike;

public final class Interval implements PointLike {
  public static final Interval ORIGIN = new Interval(0, 0);

  private final double x;
  private final double y;

  public Interval(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
