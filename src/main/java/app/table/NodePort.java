/*
 * A port on a node: a point at an offset from the centre of the node's cell. It paints, hit-tests
 * and measures itself through the components of its configuration, which is the default of the
 * one NodePortRegistry until applyConfig puts a registered one on it.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class NodePort {
  private static final NodePortRegistry REGISTRY = new NodePortRegistry();

  NodePortConfig configuration = REGISTRY.getDefaultConfig();
  private final Cell cell;
  private final double offsetX;
  private final double offsetY;

  public NodePort(final Cell cell, final double offsetX, final double offsetY) {
    this.cell = cell;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  /** The registry of port configurations. */
  public static NodePortRegistry getRegistry() {
    return REGISTRY;
  }

  /** The world position of the port. */
  public double getX() {
    return cell.getCenterX() + offsetX;
  }

  public double getY() {
    return cell.getCenterY() + offsetY;
  }

  public void paint(final Graphics2D graphics) {
    if (configuration.painter != null) {
      configuration.painter.paint(this, graphics);
    }
  }

  /** Whether the port contains the world point; never without a contains test. */
  public boolean contains(final double x, final double y) {
    return configuration.containsTest != null && configuration.containsTest.contains(this, x, y);
  }

  /** The bounds of the port; without a bounds provider, its position. */
  public Rectangle2D getBounds() {
    return configuration.boundsProvider != null ? configuration.boundsProvider.getBounds(this)
        : new Rectangle2D.Double(getX(), getY(), 0, 0);
  }
}
