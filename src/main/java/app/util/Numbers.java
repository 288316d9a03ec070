/* Number helpers. */
package app.util;

public final class Numbers {
  private Numbers() {
  }

  /** Compares two numbers: negative, zero or positive as a is less than, equal to or above b. */
  public static int compare(final double a, final double b) {
    return Double.compare(a, b);
  }
}
