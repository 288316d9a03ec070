/*
 * A start or an end of a node along the sweep axis, with the node's cross range [low, high].
 * Events sort by position; at one position starts come before ends, so nodes that only touch
 * along the sweep axis do not face each other.
 */
package app.table;

import app.graph.Node;

class SweepEvent implements Comparable {
  final double position;
  final Node node;
  final boolean isStart;
  final double low;
  final double high;

  SweepEvent(final double position, final Node node, final boolean isStart,
      final double low, final double high) {
    this.position = position;
    this.node = node;
    this.isStart = isStart;
    this.low = low;
    this.high = high;
  }

  public int compareTo(final Object o) {
    final SweepEvent other = (SweepEvent) o;
    final int c = Double.compare(position, other.position);
    return c != 0 ? c : Boolean.compare(other.isStart, isStart);
  }
}
