/*
 * The box of one node: its top-left corner (the translation of the unit square) and its width
 * and height (the scale of the unit square).
 */
package app.layout;

public class LayoutTransform {
  private double x;
  private double y;
  private double width;
  private double height;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /** Moves the top-left corner to (x, y). */
  public void setTranslation(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /** Sets the width and the height. */
  public void setScale(final double width, final double height) {
    this.width = width;
    this.height = height;
  }
}
