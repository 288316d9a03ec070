/* A point whose coordinates can be set. */
package app.base;

/**
 * Holds an x and y that setX and setY overwrite in place, so every holder of the same instance
 * sees the new values.
 */
public class MutablePoint implements PointLike {
  private double x;
  private double y;

  public MutablePoint(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setX(final double x) {
    this.x = x;
  }

  public void setY(final double y) {
    this.y = y;
  }
}
