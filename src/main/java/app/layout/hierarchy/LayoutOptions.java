/*
 * The options of a group node's pass (TreeLayoutPass), given per node as graph data under KEY:
 * the spacing of the outline and the connectors, the side mode of the connectors (0 a point
 * spacing off the route, 1 a corner level with it, others none; 0 also peaks the outline), and the
 * alignment and dock offset of the parent (see PortAlignedPlacer).
 */
package app.layout.hierarchy;

public class LayoutOptions {
  public static final Object KEY = "LayoutOptions.KEY";

  private final double spacing;
  private final byte sideMode;
  private final double alignment;
  private final double offset;

  /** Spacing 10, side mode 1, no alignment and no offset. */
  public LayoutOptions() {
    this(10, (byte) 1, -1, 0);
  }

  public LayoutOptions(final double spacing, final byte sideMode, final double alignment,
      final double offset) {
    this.spacing = spacing;
    this.sideMode = sideMode;
    this.alignment = alignment;
    this.offset = offset;
  }

  public double getSpacing() {
    return spacing;
  }

  public byte getSideMode() {
    return sideMode;
  }

  public double getAlignment() {
    return alignment;
  }

  public double getOffset() {
    return offset;
  }
}
