/*
 * A contour along one axis: a step function made of segments [from, to], each holding a value on
 * the other axis. Uniting takes the larger value where segments overlap.
 */
package app.geom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class Rectangle {
  /** Segments {from, to, value}; sorted and disjoint once merged. */
  private List segments = new ArrayList();
  /** False while united segments wait to be merged, which the next read does. */
  private boolean merged = true;

  /** A contour of the value over the whole axis. */
  public Rectangle(final double value) {
    this(-Double.MAX_VALUE, Double.MAX_VALUE, value);
  }

  public Rectangle(final double from, final double to, final double value) {
    segments.add(new double[] {from, to, value});
  }

  private Rectangle(final List segments) {
    this.segments = segments;
  }

  /** Makes this the single segment [from, to] of the value. */
  public void setRange(final double from, final double to, final double value) {
    segments = new ArrayList();
    segments.add(new double[] {from, to, value});
    merged = true;
  }

  /** Takes in the other contour: the larger value where both are defined. */
  public void unite(final Rectangle other) {
    segments.addAll(other.segments());
    merged = false;
  }

  public void uniteRange(final double from, final double to, final double value) {
    unite(new Rectangle(from, to, value));
  }

  /**
   * Widens every segment along the axis, by low below and high above, so each step keeps its
   * distance from its neighbours. With outer false the contour still ends where it did.
   */
  public void inflate(final double low, final double high, final boolean outer) {
    final List segments = segments();
    final double[] first = (double[]) segments.get(0);
    final double[] last = (double[]) segments.get(segments.size() - 1);
    final double min = first[0];
    final double max = last[1];
    final List all = new ArrayList();
    for (int i = 0; i < segments.size(); i++) {
      final double[] s = (double[]) segments.get(i);
      all.add(new double[] {outer ? s[0] - low : Math.max(min, s[0] - low),
          outer ? s[1] + high : Math.min(max, s[1] + high), s[2]});
    }
    this.segments = all;
    merged = false;
  }

  /** A copy, optionally mirrored along the axis and with negated values. */
  public Rectangle copy(final boolean mirror, final boolean negate) {
    final List segments = segments();
    final List c = new ArrayList();
    for (int i = 0; i < segments.size(); i++) {
      final double[] s = (double[]) segments.get(i);
      final double[] t = mirror ? new double[] {-s[1], -s[0], s[2]} : s.clone();
      if (negate) {
        t[2] = -t[2];
      }
      c.add(mirror ? 0 : c.size(), t);
    }
    return new Rectangle(c);
  }

  /**
   * The smallest distance from this contour up to the other, where both are defined:
   * the least other value less this value; Double.MAX_VALUE where they share nothing.
   */
  public double gapTo(final Rectangle other) {
    final List segments = segments();
    final List others = other.segments();
    double gap = Double.MAX_VALUE;
    for (int i = 0; i < segments.size(); i++) {
      final double[] s = (double[]) segments.get(i);
      for (int j = 0; j < others.size(); j++) {
        final double[] o = (double[]) others.get(j);
        if (Math.max(s[0], o[0]) < Math.min(s[1], o[1])) {
          gap = Math.min(gap, o[2] - s[2]);
        }
      }
    }
    return gap;
  }

  /** The first point of the axis the contour covers. */
  public double getMinX() {
    return ((double[]) segments().get(0))[0];
  }

  /** The last point of the axis the contour covers. */
  public double getMaxX() {
    final List segments = segments();
    return ((double[]) segments.get(segments.size() - 1))[1];
  }

  /** The largest value. */
  public double getMaxY() {
    final List segments = segments();
    double max = -Double.MAX_VALUE;
    for (int i = 0; i < segments.size(); i++) {
      max = Math.max(max, ((double[]) segments.get(i))[2]);
    }
    return max;
  }

  private List segments() {
    if (!merged) {
      segments = merge(segments);
      merged = true;
    }
    return segments;
  }

  /**
   * Cuts the segments at every end point and keeps the largest value on each piece. The pieces are
   * swept in order: a segment is active from its start up to its end.
   */
  private static List merge(final List all) {
    final TreeSet cuts = new TreeSet();
    final List covering = new ArrayList();
    for (int i = 0; i < all.size(); i++) {
      final double[] s = (double[]) all.get(i);
      cuts.add(Double.valueOf(s[0]));
      cuts.add(Double.valueOf(s[1]));
      if (s[0] < s[1]) {
        // a segment without length covers no piece
        covering.add(s);
      }
    }
    final double[][] byStart = (double[][]) covering.toArray(new double[covering.size()][]);
    final double[][] byEnd = byStart.clone();
    Arrays.sort(byStart, (a, b) -> Double.compare(a[0], b[0]));
    Arrays.sort(byEnd, (a, b) -> Double.compare(a[1], b[1]));
    // the values of the active segments, each with its count
    final TreeMap active = new TreeMap();
    int started = 0;
    int ended = 0;
    final List result = new ArrayList();
    final Object[] c = cuts.toArray();
    for (int k = 0; k + 1 < c.length; k++) {
      final double from = ((Double) c[k]).doubleValue();
      final double to = ((Double) c[k + 1]).doubleValue();
      for (; started < byStart.length && byStart[started][0] <= from; started++) {
        final Double v = Double.valueOf(byStart[started][2]);
        final Integer n = (Integer) active.get(v);
        active.put(v, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
      }
      for (; ended < byEnd.length && byEnd[ended][1] <= from; ended++) {
        final Double v = Double.valueOf(byEnd[ended][2]);
        final int n = ((Integer) active.get(v)).intValue();
        if (n == 1) {
          active.remove(v);
        } else {
          active.put(v, Integer.valueOf(n - 1));
        }
      }
      if (active.isEmpty()) {
        continue;
      }
      final double value = ((Double) active.lastKey()).doubleValue();
      final double[] last = result.isEmpty() ? null : (double[]) result.get(result.size() - 1);
      if (last != null && last[1] == from && last[2] == value) {
        last[1] = to;
      } else {
        result.add(new double[] {from, to, value});
      }
    }
    return result;
  }
}
