/*
 * A step the layouter runs for one node: layout before any subtree is placed, applyLayout after the
 * layout is written back (in reverse order of the steps).
 */
package app.layout.hierarchy;

import app.graph.Attributes;

public interface LayoutStep {
  /**
   * Runs before placement. placers maps nodes to their NodePlacer, appliers nodes to their
   * LayoutApplier, comparators nodes to the Comparator of their out-edges.
   */
  void layout(Attributes placers, Attributes appliers, Attributes comparators);

  /** Runs after the layout is written back to the state. */
  void applyLayout();
}
