/*
 * Tells the edges of a multi-parent structure: those that leave a member of a group of nodes with
 * the same children, so their targets have every member as a parent. The map numbers the members.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.NodeIntMap;

final class MultiParentUtil {
  private MultiParentUtil() {
  }

  static boolean isMultiParent(final Edge e, final NodeIntMap groups) {
    return groups.getInt(e.source()) != 0;
  }
}
