/*
 * A pair of numbers in a layout (a size, a point or a unit direction). TOP, BOTTOM, LEFT and RIGHT
 * are the unit directions of the four sides; rotate reads a pair in an Orientation's coordinates.
 */
package app.layout.hierarchy;

final class Direction {
  static final Direction TOP = of(0, -1);
  static final Direction BOTTOM = of(0, 1);
  static final Direction LEFT = of(-1, 0);
  static final Direction RIGHT = of(1, 0);

  private final double a;
  private final double b;

  private Direction(final double a, final double b) {
    this.a = a;
    this.b = b;
  }

  static Direction of(final double a, final double b) {
    return new Direction(a, b);
  }

  /** This pair in the coordinates of the orientation. */
  Direction rotate(final Orientation o) {
    return o.isSwapped() ? of(b, a) : this;
  }

  /** Component 0 or 1. */
  double get(final int i) {
    return i == 0 ? a : b;
  }

  public boolean equals(final Object o) {
    return o instanceof Direction && ((Direction) o).a == a && ((Direction) o).b == b;
  }
}
