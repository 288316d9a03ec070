/*
 * The base of the box-based placers. placeSubtree keeps the maps and the state of the call, lets
 * the subclass lay out the subtree in layoutSubtree and returns the finished shape. The helpers
 * create the root's box, fetch each child's placed box (registering it as a child of the root, and
 * giving the same box on every call), start edge sections and port setters. assignToLayer gives
 * each child the layer of getDefaultLayer; transform maps a point between orientations. beta,
 * earlyExit and DEBUG are never set.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutState;
import app.layout.PortConstraints;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public abstract class HierarchicalLayouter implements NodePlacer {
  public static boolean beta;
  public static boolean earlyExit;
  public static boolean DEBUG;

  /** The gap between a node and its children and between neighbouring boxes. */
  protected double minDistance = 20;
  /** The offset of a parent from its aligned place, see Alignment.place. */
  protected double dockOffset;
  /** The first map of the current placeSubtree call: each node's own NodeData. */
  protected BooleanMap nodeDataMap;
  protected final Orientation layoutOrientation;
  /** The graph data key of the marked nodes, or null. */
  protected Object markKey;

  private BooleanMap subtrees;
  private NodeBox2 root;
  private final Map childBoxes = new HashMap();

  protected HierarchicalLayouter(final Orientation orientation) {
    this.layoutOrientation = orientation;
  }

  /** Sets the graph data key of the marked nodes; null marks none. */
  public void setMarkKey(final Object markKey) {
    this.markKey = markKey;
  }

  /** The point p mapped through the transform t. */
  static Interval transform(final OrientationTransform t, final Interval p) {
    return t.swapped ? new Interval(p.getY(), p.getX()) : p;
  }

  /** The layer this placer gives each child. */
  protected abstract byte getDefaultLayer(Node n);

  /** Lays out the subtree of n, whose children are placed; returns its box. */
  protected abstract NodeBox2 layoutSubtree(Node n, byte layer);

  public NodeData placeSubtree(final BooleanMap nodeData, final BooleanMap subtrees,
      final LayoutState state, final Node n, final byte layer) {
    this.nodeDataMap = nodeData;
    this.subtrees = subtrees;
    this.root = null;
    childBoxes.clear();
    return layoutSubtree(n, layer).toNodeData();
  }

  public void assignToLayer(final Node parent, final Attributes layers) {
    for (Edge e = parent.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      layers.set(e.getTarget(), Byte.valueOf(getDefaultLayer(e.getTarget())));
    }
  }

  public LayoutStep createNodePlacement(final LayoutRules rules, final LayoutState state,
      final Node n) {
    return null;
  }

  public Comparator createComparator() {
    return null;
  }

  public void setOffset(final double offset) {
    this.dockOffset = offset;
  }

  /** The box of the subtree's root, made from its NodeData. */
  NodeBox2 createBox(final Node n) {
    root = new NodeBox2(layoutOrientation, (NodeData) nodeDataMap.get(n));
    root.distance = minDistance;
    return root;
  }

  /** The placed box of a child of the root; the same box on every call. */
  NodeBox2 layoutNode(final Node child) {
    NodeBox2 box = (NodeBox2) childBoxes.get(child);
    if (box == null) {
      box = new NodeBox2(layoutOrientation, (NodeData) subtrees.get(child));
      box.distance = minDistance;
      childBoxes.put(child, box);
      root.register(box);
    }
    return box;
  }

  /** Starts the route of the edge from the root to the child's box. */
  EdgeSection createSection(final Edge e, final NodeBox2 child) {
    return new EdgeSection(e, root, child);
  }

  /** A port setter whose settings take effect when the box is finished. */
  PortSideSetter createPortSetter(final Node n, final NodeBox2 box) {
    box.ports = new PortSideSetter(box);
    return box.ports;
  }

  /** The node's port constraints (its port data), or the constraint of mode 0. */
  PortConstraints getPortConstraints(final Node n) {
    final Object data = n.getPortData();
    return data instanceof PortConstraints ? (PortConstraints) data : PortConstraints.of((byte) 0, 0);
  }
}
