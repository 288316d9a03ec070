/*
 * A box in the coordinates of a NodeBox2: its corner, width and height. The ports of a NodeBox2 are
 * boxes without extent.
 */
package app.layout.hierarchy;

public class LayoutBox {
  private double minX;
  private double minY;
  private double width;
  private double height;

  LayoutBox(final double minX, final double minY, final double width, final double height) {
    setBoundsFrom(minX, minY, width, height);
  }

  public double getMinX() {
    return minX;
  }

  public double getMinY() {
    return minY;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void translate(final double dx, final double dy) {
    minX += dx;
    minY += dy;
  }

  public void addX(final double d) {
    minX += d;
  }

  public void addY(final double d) {
    minY += d;
  }

  /** Widens the box to cover the range x1 to x2 and y1 to y2. */
  public void setBounds(final double x1, final double x2, final double y1, final double y2) {
    final double maxX = Math.max(minX + width, x2);
    final double maxY = Math.max(minY + height, y2);
    minX = Math.min(minX, x1);
    minY = Math.min(minY, y1);
    width = maxX - minX;
    height = maxY - minY;
  }

  public void setBoundsFrom(final double x, final double y, final double w, final double h) {
    minX = x;
    minY = y;
    width = w;
    height = h;
  }
}
