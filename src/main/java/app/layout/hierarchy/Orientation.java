/*
 * The direction in which a tree grows. HORIZONTAL lays the children in rows below their parent;
 * VERTICAL lays them in columns to its right, so the layout's x and y trade places.
 */
package app.layout.hierarchy;

public enum Orientation {
  HORIZONTAL(false),
  VERTICAL(true);

  /** The orientation of a placer that is given none. */
  public static final Orientation DEFAULT = HORIZONTAL;

  private final boolean swapped;

  Orientation(final boolean swapped) {
    this.swapped = swapped;
  }

  /** True when x and y of the layout trade places in this orientation's coordinates. */
  boolean isSwapped() {
    return swapped;
  }
}
