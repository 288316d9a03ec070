/*
 * An entry of the sweep line: from its position up to the next entry, the cross range belongs to
 * its node (none for a null node). Entries sort by position; the link is not used.
 */
package app.table;

import app.graph.Node;

class SweepEntry implements Comparable {
  final double position;
  final Node node;
  SweepEntry(final double position, final Node node, final Object link) {
    this.position = position;
    this.node = node;
  }

  public int compareTo(final Object o) {
    return Double.compare(position, ((SweepEntry) o).position);
  }
}
