/*
 * Immutable pair of a double value and an int index, read through getters.
 */
package app.table;

final class WeightedSample {

  private final double value;

  private final int index;

  WeightedSample(final double value, final int index) {
    this.index = index;
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  public int getIndex() {
    return index;
  }

}
