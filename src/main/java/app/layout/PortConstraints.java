/*
 * Where an edge may meet its node: the side (0 any side, or 1, 2, 4, 8) and an offset along it.
 */
package app.layout;

public final class PortConstraints {
  private final byte mode;
  private final double offset;

  private PortConstraints(final byte mode, final double offset) {
    this.mode = mode;
    this.offset = offset;
  }

  public static PortConstraints of(final byte side, final double offset) {
    return new PortConstraints(side, offset);
  }

  public byte getMode() {
    return mode;
  }

  public double getOffset() {
    return offset;
  }
}
