/*
 * A placer that places, layers and orders like the placer it wraps, and orders a node's children
 * through a helper node: its step, a SortedChildrenStep, moves the node's out-edges onto the helper
 * in the order of the comparator stored for the node, leaving those into nodes flagged under
 * EXCLUDED_KEY at the node. The node and the helper (whose marker placer this is) are placed by the
 * wrapped placer.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.Comparator;

public class LayerPhase implements NodePlacer {
  /** The graph data key of the nodes whose in-edges stay out of the order. */
  public static final Object EXCLUDED_KEY = "LayerPhase.EXCLUDED_KEY";

  final NodePlacer placer;

  public LayerPhase(final NodePlacer placer) {
    this.placer = placer;
  }

  public NodeData placeSubtree(final BooleanMap nodeData, final BooleanMap subtrees,
      final LayoutState state, final Node root, final byte layer) {
    return placer.placeSubtree(nodeData, subtrees, state, root, layer);
  }

  public void assignToLayer(final Node parent, final Attributes layers) {
    placer.assignToLayer(parent, layers);
  }

  public LayoutStep createNodePlacement(final LayoutRules rules, final LayoutState state,
      final Node n) {
    return new SortedChildrenStep(this, state, n);
  }

  public Comparator createComparator() {
    return placer.createComparator();
  }

  static Object getMarker(final LayerPhase phase) {
    return phase.placer;
  }
}
