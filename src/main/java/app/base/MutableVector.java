/* A direction in the plane whose components can be set. */
package app.base;

public class MutableVector extends MutablePoint {
  public MutableVector(final double x, final double y) {
    super(x, y);
  }
}
