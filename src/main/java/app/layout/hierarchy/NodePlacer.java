/*
 * A placer of one node's subtree: it assigns layers to the node's children, may hand the layouter a
 * step and a child comparator, and places the subtree once the children's subtrees are placed.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.Comparator;

public interface NodePlacer {
  /**
   * Places the subtree of <code>root</code>: nodeData maps each node to its own NodeData, subtrees
   * maps each child to its placed subtree. Returns the shape of the placed subtree.
   */
  NodeData placeSubtree(BooleanMap nodeData, BooleanMap subtrees, LayoutState state, Node root,
      byte layer);

  /** Stores the layer of each child of <code>parent</code> in <code>layers</code>. */
  void assignToLayer(Node parent, Attributes layers);

  /** The step the layouter runs for the node, or null. */
  LayoutStep createNodePlacement(LayoutRules rules, LayoutState state, Node n);

  /** The comparator of the node's out-edges, or null to keep their order. */
  Comparator createComparator();
}
