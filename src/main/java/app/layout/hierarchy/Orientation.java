/*
 * The direction in which a tree grows. HORIZONTAL lays the children in rows below their parent;
 * VERTICAL lays them in columns to its right, so the layout's x and y trade places. TOP and BOTTOM
 * lay them out in rows like HORIZONTAL, LEFT and RIGHT in columns like VERTICAL; a TreeLayoutPass
 * reads from them on which side of a group node its connectors turn.
 */
package app.layout.hierarchy;

public enum Orientation {
  HORIZONTAL(false),
  VERTICAL(true),
  LEFT(true),
  RIGHT(true),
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
