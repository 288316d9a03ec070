/*
 * The placer of a group node (see LayoutMaps): it places, layers and orders like the placer it
 * wraps, and its step is a TreeLayoutPass that lays the group out as one block around the wrapped
 * placer's own step. getTransform maps layout points into the orientation's coordinates.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.Comparator;

class LayoutContext implements NodePlacer {
  private final LayoutMaps maps;
  private final NodePlacer wrapped;
  private final Orientation orientation;

  LayoutContext(final LayoutMaps maps, final NodePlacer wrapped, final Orientation orientation) {
    this.maps = maps;
    this.wrapped = wrapped;
    this.orientation = orientation;
  }

  public NodeData placeSubtree(final BooleanMap nodeData, final BooleanMap subtrees,
      final LayoutState state, final Node root, final byte layer) {
    return wrapped.placeSubtree(nodeData, subtrees, state, root, layer);
  }

  public void assignToLayer(final Node parent, final Attributes layers) {
    wrapped.assignToLayer(parent, layers);
  }

  public LayoutStep createNodePlacement(final LayoutRules rules, final LayoutState state,
      final Node n) {
    return new TreeLayoutPass(this, wrapped.createNodePlacement(rules, state, n), rules, state, n,
        orientation);
  }

  public Comparator createComparator() {
    return wrapped.createComparator();
  }

  OrientationTransform getTransform() {
    return orientation.getTransform();
  }

  static LayoutMaps getContext(final LayoutContext c) {
    return c.maps;
  }
}
