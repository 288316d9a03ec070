/* The applier of a SortedChildrenStep's helper node: it only records the nodes it was applied to. */
package app.layout.hierarchy;

import app.graph.Node;
import app.layout.LayoutState;

import java.util.HashSet;

class VisitedSet extends HashSet implements LayoutApplier {
  public void applyTo(final LayoutState r, final Node owner) {
    add(owner);
  }
}
