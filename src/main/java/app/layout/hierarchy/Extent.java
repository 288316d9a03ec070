/* A range [min, max] along the row axis of a layout. */
package app.layout.hierarchy;

public class Extent {
  private final double min;
  private final double max;

  Extent(final double min, final double max) {
    this.min = min;
    this.max = max;
  }

  public double getMin() {
    return min;
  }

  public double getMax() {
    return max;
  }
}
