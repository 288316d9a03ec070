/*
 * The direction in which a tree grows. HORIZONTAL lays the children in rows below their parent;
 * VERTICAL lays them in columns to its right, so the layout's x and y trade places. LEFT, RIGHT,
 * TOP and BOTTOM lay them out in rows like HORIZONTAL. A TreeLayoutPass reads from an orientation
 * where a group's edges come in and go out: above and below it for LEFT and RIGHT (below and above
 * for TOP and BOTTOM), at its left and right for HORIZONTAL and VERTICAL.
 */
package app.layout.hierarchy;

public enum Orientation {
  HORIZONTAL(false),
  VERTICAL(true),
  LEFT(false),
  RIGHT(false),
  TOP(false),
  BOTTOM(false);

  /** The orientation of a placer that is given none. */
  public static final Orientation DEFAULT = HORIZONTAL;

  private final boolean swapped;

  Orientation(final boolean swapped) {
    this.swapped = swapped;
  }

  /** True when this is the given orientation. */
  public boolean has(final Orientation o) {
    return this == o;
  }

  /** The map of points between the layout's coordinates and this orientation's. */
  public OrientationTransform getTransform() {
    return new OrientationTransform(swapped);
  }

  /** True when x and y of the layout trade places in this orientation's coordinates. */
  boolean isSwapped() {
    return swapped;
  }
}
