/*
 * The map of points between the layout's coordinates and an Orientation's (see
 * HierarchicalLayouter.transform): x and y trade places when the orientation is swapped. A swap
 * undoes itself, so the map is its own inverse.
 */
package app.layout.hierarchy;

final class OrientationTransform {
  final boolean swapped;

  OrientationTransform(final boolean swapped) {
    this.swapped = swapped;
  }

  /** The map back. */
  OrientationTransform getInverse() {
    return this;
  }
}
