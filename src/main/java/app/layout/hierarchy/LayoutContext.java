/*
 * The placer of a group node (see LayoutMaps): a LayerPhase whose step is a TreeLayoutPass that
 * lays the group out as one block around the wrapped placer's own step. getTransform maps layout
 * points into the orientation's coordinates.
 */
package app.layout.hierarchy;

import app.graph.Node;
import app.layout.LayoutState;

class LayoutContext extends LayerPhase {
  private final LayoutMaps maps;
  private final Orientation orientation;

  LayoutContext(final LayoutMaps maps, final NodePlacer wrapped, final Orientation orientation) {
    super(wrapped);
    this.maps = maps;
    this.orientation = orientation;
  }

  public LayoutStep createNodePlacement(final LayoutRules rules, final LayoutState state,
      final Node n) {
    return new TreeLayoutPass(this, placer.createNodePlacement(rules, state, n), rules, state, n,
        orientation);
  }

  OrientationTransform getTransform() {
    return orientation.getTransform();
  }

  static LayoutMaps getContext(final LayoutContext c) {
    return c.maps;
  }
}
