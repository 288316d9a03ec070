/*
 * The trace of one realized node, added to a registry and printed through Debug: the node's box
 * in an orientation, widened by the paddings, its layer, the port constraint of its in-edge and
 * its descriptor.
 */
package app.layout.hierarchy;

import app.base.Debug;
import app.graph.BooleanMap;
import app.graph.Node;

import java.awt.geom.Rectangle2D;
import java.util.List;

class NodeTracer {
  private final Node node;
  private final List registry;
  Rectangle2D box;
  byte layer;
  Object port;
  Object descriptor;

  NodeTracer(final Node node, final List registry) {
    this.node = node;
    this.registry = registry;
  }

  void trace(final NodeData data, final byte layer, final double horizontalPadding,
      final double verticalPadding, final Orientation o, final BooleanMap ports,
      final BooleanMap descriptors) {
    final double[] r = data.nodeRect(o);
    box = new Rectangle2D.Double(r[0] - horizontalPadding, r[1] - verticalPadding,
        r[2] - r[0] + 2 * horizontalPadding, r[3] - r[1] + 2 * verticalPadding);
    this.layer = layer;
    port = ports != null && node.firstInEdge() != null ? ports.get(node.firstInEdge()) : null;
    descriptor = descriptors != null ? descriptors.get(node) : null;
    registry.add(this);
    Debug.trace(this, "node " + node.getKey() + " in " + box);
  }
}
