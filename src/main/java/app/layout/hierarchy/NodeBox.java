/*
 * Holds a node's box in the coordinate system of an Orientation. The constructor rotates the
 * layout's extent and origin into that system once, and every getter reads the stored left, top,
 * width and height. After construction width and height are never negative, so getRight is never
 * below getLeft and getBottom never below getTop.
 */
package app.layout.hierarchy;

import app.layout.LayoutTransform;
import app.support.KeyChain;

/** A box in the coordinate system given by an {@link Orientation}. */
class NodeBox {
  private Orientation orientation;
  private LayoutTransform nodeLayout;
  /**
   * Width, height, left and top are stored in the rotated system, not in the layout's own
   * coordinates.
   */
  private double width;
  private double height;
  private double left;
  private double top;

  private static final long SEED = KeyChain.link(2536492182130793407L,
      6900559180852774679L, null).advance(60923834704063L);

  /**
   * Creates an instance of NodeBox based on the extent and position information
   * specified by <code>nodeLayout</code> and the coordinate system established
   * by <code>orientation</code>.
   *
   * @param orientation
   *          the coordinate system to use.
   * @param nodeLayout
   *          the layout information.
   */
  NodeBox(final Orientation orientation, final LayoutTransform nodeLayout) {
    this.orientation = orientation;
    this.nodeLayout = nodeLayout;
    // After rotation, component 0 becomes the width and component 1 the height; the origin below
    // is split the same way.
    final Direction size = Direction.of(nodeLayout.getWidth(), nodeLayout
        .getHeight()).rotate(orientation);
    this.width = size.get(0);
    this.height = size.get(1);
    final Direction origin = Direction.of(nodeLayout.getX(), nodeLayout
        .getY()).rotate(orientation);
    this.left = origin.get(0);
    this.top = origin.get(1);
    // normalize negative extents
    if (width < 0) {
      // Example: left 10 with width -4 becomes left 6 with width 4, covering the same span from 6
      // to 10.
      left += width;
      width = -width;
    }
    if (height < 0) {
      top += height;
      height = -height;
    }
  }

  /**
   * Retrieves the coordinate system of this box.
   *
   * @return the coordinate system of this box.
   */
  Orientation getOrientation() {
    return orientation;
  }

  /**
   * Retrieves the layout information provided during the creation of this
   * instance.
   *
   * @return the layout information provided during the creation of this
   *         instance.
   */
  LayoutTransform getNodeLayout() {
    return nodeLayout;
  }

  /**
   * Returns the position of the given side in this box's coordinate system.
   *
   * @param d
   *          the side, either <code>TOP, BOTTOM, LEFT,</code> or
   *          <code>RIGHT</code>.
   * @return the position of the given side.
   */
  public double getSideDistance(final Direction d) {
    long deficient = SEED ^ 0x5a2ef9b38057L;
    if (d.equals(Direction.TOP)) {
      return getTop();
    }
    if (d.equals(Direction.BOTTOM)) {
      return getTop() + getHeight();
    }
    if (d.equals(Direction.LEFT)) {
      return getLeft();
    }
    if (d.equals(Direction.RIGHT)) {
      return getLeft() + getWidth();
    }
    // Reached for any direction not equal to one of the four sides.
    throw new IllegalArgumentException("Invalid direction " + d);
  }

  /**
   * Returns the height of this box.
   *
   * @return the height of this box.
   */
  public double getHeight() {
    return height;
  }

  /**
   * Returns the width of this box.
   *
   * @return the width of this box.
   */
  public double getWidth() {
    return width;
  }

  /**
   * Returns the left-most position of this box.
   *
   * @return the left-most position of this box.
   */
  public double getLeft() {
    return left;
  }

  /**
   * Returns the top-most position of this box.
   *
   * @return the top-most position of this box.
   */
  public double getTop() {
    return top;
  }

  /**
   * Returns the minimum x coordinate of this box.
   *
   * @return the minimum x coordinate of this box.
   */
  public double getMinX() {
    return left;
  }

  /**
   * Returns the minimum y coordinate of this box.
   *
   * @return the minimum y coordinate of this box.
   */
  public double getMinY() {
    return top;
  }

  /**
   * Returns the right-most position of this box.
   *
   * @return the right-most position of this box.
   */
  public double getRight() {
    return left + width;
  }

  /**
   * Returns the bottom-most position of this box.
   *
   * @return the bottom-most position of this box.
   */
  public double getBottom() {
    return top + height;
  }

  /**
   * Returns the horizontal center of this box.
   *
   * @return the horizontal center of this box.
   */
  public double getCenterX() {
    // Example: left 10 with width 30 gives 25.
    return left + width / 2.0;
  }

}
