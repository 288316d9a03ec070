/*
 * The band of depths, from the start to the end of an Interval, in which the sections of a node's
 * edges run across to their children; they run at the band's end.
 */
package app.layout.hierarchy;

import app.geom.Interval;

public class PathPlane {
  private final Interval range;

  public PathPlane(final Interval range) {
    this.range = range;
  }

  /** The depth at which the sections cross the plane. */
  double level() {
    return range.getY();
  }
}
