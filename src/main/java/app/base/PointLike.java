/* A point in the plane. */
package app.base;

public interface PointLike {
  double getX();

  double getY();
}
