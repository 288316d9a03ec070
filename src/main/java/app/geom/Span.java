/* A span that a renderer or a layer hands to other code: the range from one value to another. */
package app.geom;

public class Span {
  private final double from;
  private final double to;

  public Span(final double from, final double to) {
    this.from = from;
    this.to = to;
  }

  public double getFrom() {
    return from;
  }

  public double getTo() {
    return to;
  }
}
