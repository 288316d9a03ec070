/* A label placed at a position. */
package app.layout;

public class NodeLabel {
  private double x;
  private double y;

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setPosition(final double x, final double y) {
    this.x = x;
    this.y = y;
  }
}
