/*
 * A routing channel of an edge section, given as a point (row position, depth) in the placer's
 * coordinates: a section steps to its depth or turns to its row position. As a section's plane it
 * is a band of depths, from the start to the end of the Interval, and the route runs at its end.
 */
package app.layout.hierarchy;

import app.geom.Interval;

public class BendPoint {
  private final Interval at;

  public BendPoint(final Interval at) {
    this.at = at;
  }

  /** The row position of the channel. */
  double across() {
    return at.getX();
  }

  /** The depth of the channel. */
  double depth() {
    return at.getY();
  }
}
