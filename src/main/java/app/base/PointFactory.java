/* Creates points and vectors. */
package app.base;

import app.geom.Interval;

public final class PointFactory {
  private PointFactory() {
  }

  /** A point at (c[0], c[1]); the array is copied, so the caller may reuse it. */
  public static PointLike pointOf(final double[] c) {
    return new Interval(c[0], c[1]);
  }

  public static MutableVector vectorOf(final double x, final double y) {
    return new MutableVector(x, y);
  }
}
