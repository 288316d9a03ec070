/*
 * Lays out a subtree by creating a box for the root, laying out each child through the inherited
 * layoutNode, attaching the child box to the root and closing an edge section for the connecting
 * edge, then assigning port sides to the root. Which sides are set depends on both the layer
 * passed to layoutSubtree and the mode of the node's port constraints. A layer of -2, the value
 * getDefaultLayer returns, matches no case in alignPorts, so only the box is finished.
 * createNodePlacement hands placement to a DescendantWalker bound to this placer.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.LayoutState;
import app.layout.PortConstraints;

/**
 * A node placer based on {@link HierarchicalLayouter}.
 *
 * @see app.layout.hierarchy.HierarchicalLayouter
 */
public class CompactTreePlacer extends HierarchicalLayouter {

  /**
   * Calls the {@link HierarchicalLayouter} constructor with horizontal
   * orientation.
   */
  public CompactTreePlacer() {
    super(Orientation.HORIZONTAL);
  }

  /**
   * Always returns <code>-2</code>.
   */
  protected byte getDefaultLayer(final Node n) {
    return -2;
  }

  protected NodeBox2 layoutSubtree(Node n, final byte layer) {
    boolean beta = HierarchicalLayouter.beta;
    final NodeBox2 root = createBox(n);
    // Leaf nodes return here, but alignPorts still runs first, so a leaf that has a parent edge
    // still gets its port sides.
    if (n.outDegree() == 0) {
      // there are no out edges -
      // the subtree consists of the root node alone
      // we only have to align the ports of the root
      alignPorts(n, layer, root);
      return root;
    }

    final EdgeCursor outEdges = n.outEdges();
    while (outEdges.valid()) {
      final Edge edge = outEdges.edge();
      final Node target = edge.getTarget();
      // The child is laid out before it is attached, so the root box only ever holds child boxes
      // that have already been laid out.
      final NodeBox2 box = layoutNode(target);
      root.attach(box);
      final EdgeSection section = createSection(edge, box);

      section.setStep(0);
      box.finish();
      // The section is closed only after its step is set and the child box is finished.
      section.complete();
      outEdges.next();
      if (beta) {
        return root;
      }
    }

    // Runs after every child is attached, so port assignment works on the completed subtree box.
    alignPorts(n, layer, root);

    return root;
  }

  /**
   * Assigns port sides according to the layer and the port constraint mode
   * of the node. Does nothing for nodes without incoming edge.
   */
  private void alignPorts(Node n, byte layer, final NodeBox2 nbox) {
    if (n.firstInEdge() == null) {
      return;
    }
    final PortConstraints pc = getPortConstraints(n);
    PortSideSetter pss = createPortSetter(n, nbox);

    switch (layer) {
    case 0: {
      switch (pc.getMode()) {
      case 2:
        pss.setBottom(0, true);
        pss.setRight(0, true);
        break;
      case 4:
        pss.setTop(0, true);
        break;
      case 8:
        pss.setRight(0, true);
        break;
      default:
        break;
      }
      // The priority is set for every mode of layer 0, including modes that match no case above.
      pss.setPriority(1);
      break;
    }
    case 1: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(1, true);
        break;
      case 2:
        pss.setBottom(0, true);
        break;
      case 8:
        pss.setRight(0, true);
        pss.setLeft(1, true);
        break;
      default:
        break;
      }
      pss.setSplit(1);
      break;
    }
    case 2: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(0, true);
        pss.setRight(1, true);
        break;
      case 4:
        pss.setTop(0, true);
        break;
      case 8:
        pss.setRight(1, true);
        break;
      default:
        break;
      }
      pss.setFlush(1);
      break;
    }
    case 3: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(0, true);
        break;
      case 2:
        pss.setBottom(0, true);
        break;
      case 4:
        pss.setTop(0, true);
        pss.setLeft(1, true);
        break;
      default:
        break;
      }
      pss.setDistributed(1);
      break;
    }
    default:
      break;
    }
    // Reached on every path past the in-edge check, so the box is finished even when neither the
    // layer nor the mode matched a case.
    nbox.finish();
  }

  public LayoutStep createNodePlacement(final LayoutRules rules,
      final LayoutState r, Node n) {
    return new DescendantWalker(this, n);
  }
}
