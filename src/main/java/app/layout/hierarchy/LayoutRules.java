/*
 * The tree layouter that the placers are handed; layout lays out a whole LayoutState. Going down
 * from the roots, each node gets its placer (set by an ancestor's step, else given through the
 * graph data under PLACER_KEY, else the default CompactTreePlacer) and its port data (the target
 * port constraints of its in-edge); the placer's step runs, the node's out-edges are sorted and the
 * placer assigns the children's layers. Then every node is realized at the origin, and each
 * subtree is placed, children before parents. The shapes of the roots are written back to the
 * state (node positions are live, edge paths are written then), and the steps' applyLayout runs
 * last, in reverse order.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutState;
import app.layout.PortConstraints;
import app.layout.PortKeys;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutRules {
  /** The graph data key of the NodePlacer given to a node. */
  public static final Object PLACER_KEY = "LayoutRules.PLACER_KEY";

  private final NodePlacer defaultPlacer = new CompactTreePlacer();
  private LayoutState state;

  public LayoutRules() {
  }

  /** Lays out the trees of the state. */
  public void layout(final LayoutState state) {
    this.state = state;
    final Attributes placers = new Attributes();
    final Attributes appliers = new Attributes();
    final Attributes comparators = new Attributes();
    final Attributes layers = new Attributes();
    final BooleanMap given = state.getMap(PLACER_KEY);
    final BooleanMap targetPorts = state.getMap(PortKeys.TARGET);

    final List roots = new ArrayList();
    for (NodeCursor c = state.nodes(); c.valid(); c.next()) {
      if (c.node().inDegree() == 0) {
        roots.add(c.node());
      }
    }
    // down from the roots: placers, steps, child order, layers
    final List order = new ArrayList();
    final List steps = new ArrayList();
    final Set seen = new HashSet();
    final List stack = new ArrayList(roots);
    while (!stack.isEmpty()) {
      final Node n = (Node) stack.remove(stack.size() - 1);
      if (!seen.add(n)) {
        continue;
      }
      order.add(n);
      NodePlacer placer = (NodePlacer) placers.get(n);
      if (placer == null) {
        placer = given != null && given.get(n) != null ? (NodePlacer) given.get(n) : defaultPlacer;
        placers.set(n, placer);
      }
      final Edge in = n.firstInEdge();
      if (in != null && targetPorts != null && targetPorts.get(in) instanceof PortConstraints) {
        n.setPortData(targetPorts.get(in));
      }
      final LayoutStep step = placer.createNodePlacement(this, state, n);
      if (step != null) {
        step.layout(placers, appliers, comparators);
        steps.add(step);
      }
      Comparator c = (Comparator) comparators.get(n);
      if (c == null) {
        c = placer.createComparator();
      }
      if (c != null) {
        n.sortOutEdges(c);
      }
      placer.assignToLayer(n, layers);
      final List children = new ArrayList();
      for (EdgeCursor e = n.outEdges(); e.valid(); e.next()) {
        children.add(e.edge().getTarget());
      }
      for (int i = children.size() - 1; i >= 0; i--) {
        stack.add(children.get(i));
      }
    }

    // up from the leaves: the subtrees
    final BooleanMap nodeData = new BooleanMap();
    final BooleanMap subtrees = new BooleanMap();
    for (int i = 0; i < order.size(); i++) {
      final Node n = (Node) order.get(i);
      nodeData.set(n, realizeNode(n));
    }
    for (int i = order.size() - 1; i >= 0; i--) {
      final Node n = (Node) order.get(i);
      final NodePlacer placer = (NodePlacer) placers.get(n);
      subtrees.set(n, placer.placeSubtree(nodeData, subtrees, state, n, (byte) layers.getInt(n)));
    }
    for (int i = 0; i < roots.size(); i++) {
      ((NodeData) subtrees.get(roots.get(i))).writeBack();
    }
    for (int i = steps.size() - 1; i >= 0; i--) {
      ((LayoutStep) steps.get(i)).applyLayout();
    }
  }

  /** The node's own NodeData, with the node moved to the origin (its top-left corner at 0, 0). */
  protected NodeData realizeNode(final Node n) {
    state.getTransform(n).setTranslation(0, 0);
    return new NodeData(state, n);
  }

  /** The last out-edge of n whose target's centre lies below n's centre, or null. */
  static Edge findLast(final Node n, final LayoutState state) {
    Edge last = null;
    for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) {
      if (state.getY(e.getTarget()) > state.getY(n)) {
        last = e;
      }
    }
    return last;
  }
}
