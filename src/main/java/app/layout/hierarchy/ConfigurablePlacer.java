/*
 * Places a node's children in one band and moves the node above them. placeSubtree reads the
 * root's NodeData from nodeDataMap and each child's finished NodeData from childBoxes, so children
 * must be placed before their parent. Each child is shifted against the range that earlier
 * children occupy, keeping layerDistance between them. The root then goes nodeDistance above the
 * highest child, and connecting lines are recorded for each child. assignToLayer puts every child
 * in layer 0, and createComparator delegates to createLayerComparator.
 */
package app.layout.hierarchy;

import app.geom.Rectangle;
import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.Comparator;

/**
 * A configurable node placer to be used with the
 * {@link HierarchicalLayouter}.
 *
 * @see app.layout.hierarchy.HierarchicalLayouter
 */
public class ConfigurablePlacer implements NodePlacer {

  private double layerDistance;
  private double nodeDistance;

  /**
   * Creates a new instance of ConfigurablePlacer.
   */
  public ConfigurablePlacer() {
    // Both distances default to 30.
    layerDistance = 30;
    nodeDistance = 30;
  }

  /**
   * Returns the node distance.
   *
   * @return A <code>double</code> value.
   */
  public double getNodeDistance() {
    return nodeDistance;
  }

  /**
   * Sets the node distance.
   *
   * @param nd
   *          the node distance, must not be negative.
   */
  public void setNodeDistance(final double nd) {
    // Zero is accepted; only negative values throw.
    if (nd < 0) {
      throw new IllegalArgumentException();
    }
    this.nodeDistance = nd;
  }

  /**
   * Returns the layer distance.
   *
   * @return A <code>double</code> value.
   */
  public double getLayerDistance() {
    return layerDistance;
  }

  /**
   * Sets the layer distance.
   *
   * @param ld
   *          the layer distance, must not be negative.
   */
  public void setLayerDistance(final double ld) {
    if (ld < 0) {
      throw new IllegalArgumentException();
    }

    this.layerDistance = ld;
  }

  /**
   * Assigns all of the <code>parent</code>'s children to layer
   * <code>0</code>.
   */
  public void assignToLayer(final Node parent,
      final Attributes layers) {
    boolean beta = HierarchicalLayouter.beta;
    for (Edge e = parent.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      layers.set(e.getTarget(), 0);
      if (beta) {
        break;
      }
    }
  }

  public Comparator createLayerComparator() {
    return new LayerComparator();
  }

  public NodeData placeSubtree(final BooleanMap nodeDataMap,
      final BooleanMap childBoxes, final LayoutState r,
      final Node root, final byte layer) {
    boolean beta = HierarchicalLayouter.beta;
    final NodeData rootBox = (NodeData) nodeDataMap.get(root);
    if (root.outDegree() == 0) {
      // there are no out edges
      return rootBox;
    }

    Rectangle topRange = new Rectangle(0);
    Rectangle bottomRange = new Rectangle(0);
    double ld = layerDistance;

    // These start at opposite extremes so the first child sets all three.
    double minBottom = Double.MAX_VALUE;
    double left = Double.MAX_VALUE;
    double right = -Double.MAX_VALUE;

    for (Edge e = root.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      final Node child = e.getTarget();
      r.setBends(e, new EdgeBag());
      final NodeData box = (NodeData) childBoxes.get(child);
      box.moveBy(0, box.getRegion(2).gapTo(topRange));
      final Rectangle leftRange = box.getRegion(3).copy(false, true);

      leftRange.inflate(ld, ld, false);
      // The child moves by distance - ld, which leaves exactly ld of space. Example: distance 50
      // with ld 30 moves the child by 20.
      final double distance = Math.min(leftRange.gapTo(bottomRange.copy(false, true)),
          box.getX() - bottomRange.getMaxY());
      box.moveBy(-(distance - ld), 0);
      // extend the occupied range by the child
      bottomRange.unite(box.getRegion(1));
      bottomRange.unite(new Rectangle(-Double.MAX_VALUE, 20.0, box.getX()));

      minBottom = Math.min(minBottom, box.getTop());
      final Extent extent = box.getExtent();
      left = Math.min(left, extent.getMin());
      right = Math.max(right, extent.getMax());
    }
    // The root is aligned with the target of the last downward edge if there is one, otherwise
    // with the midpoint of the children's extents. Example: left -40 and right 60 give 10.
    final Edge lastDownwardsEdge = LayoutRules.findLast(rootBox.getNode(), r);

    double rootOffset;
    if (lastDownwardsEdge != null) {
      rootOffset = r.getX(lastDownwardsEdge.getTarget());
    } else {
      rootOffset = (left + right) * 0.5;
    }

    // move the root node above its children
    final double oldCenter = r.getX(root);
    final double oldHeight = rootBox.getSpan();
    // Example: minBottom 100, span 20 and nodeDistance 30 give a second offset of 50; with
    // oldCenter 5 and rootOffset 10 the first offset is 5.
    rootBox.moveBy(rootOffset - oldCenter, minBottom - oldHeight - nodeDistance);

    // vTop lies halfway across the gap between the root and its highest child. Example: minBottom
    // 100 and nodeDistance 30 give 85.
    final double vTop = minBottom - nodeDistance * 0.5;

    for (Edge e = root.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      final NodeData box = (NodeData) childBoxes.get(e.getTarget());
      // Each child gets a line at height vTop, first at its own x and then at the x of its edge's
      // box, and also takes over the edge's path.
      box.setBox(box.getX(), box.getLine(), box.getX(), vTop);
      box.setLine(box.getX(), vTop);

      box.setBox(box.getX(), box.getLine(), r.sourcePoint(e).getX(), vTop);
      box.setLine(r.sourcePoint(e).getX(), vTop);
      box.setPath(r.getPath(e));

      rootBox.addChild(box);
      if (beta) {
        return rootBox;
      }
    }

    // A root without incoming edges keeps no connecting line; only layers 1 to 3 add one.
    if (root.inDegree() <= 0) {
      return rootBox;
    }
    switch (layer) {
    case 1:
      rootBox.setLine(rootBox.getX(), rootBox.getTop()
          - getLayerDistance());
      rootBox.setLine(rootBox.getRight(), rootBox.getLine());
      rootBox.finish();
      break;
    case 2:
      rootBox.setLine(rootBox.getX(), rootBox.getTop()
          - getLayerDistance());
      rootBox.setLine(rootBox.getCenter() - getLayerDistance(),
          rootBox.getLine());
      rootBox.setLine(rootBox.getX(), rootBox.getSpan());
      rootBox.finish();
      break;
    case 3:
      rootBox.setLine(rootBox.getX(), rootBox.getTop()
          - getLayerDistance());
      rootBox.setLine(rootBox.getCenter(), rootBox.getLine());
      rootBox.finish();
      break;
    default:
      break;
    }

    return rootBox;
  }

  public LayoutStep createNodePlacement(LayoutRules rules,
      LayoutState state, Node m) {
    return null;
  }

  public Comparator createComparator() {
    return this.createLayerComparator();
  }

}
