/*
 * The tree layouter that the placers are handed; layout lays out a whole LayoutState. First the
 * group stage (LayoutMaps) keeps all members of each group but one out of the layout, and a node
 * with several in-edges keeps only the lightest (MultiParentWeightMap) until the end. Going down
 * from the roots, each node gets its placer (given through the graph data under PLACER_KEY, else
 * set by an ancestor's step, else the default CompactTreePlacer; wrapped for a group), the
 * comparator stored for it (COMPARATOR_KEY), its step runs, it gets its port data (the target port
 * constraints of its in-edge), its out-edges are sorted and the placer assigns the children's
 * layers. Then every node is realized at the origin (a group's representative keeps the shape its
 * pass made), and each subtree is placed, children before parents. The shapes of the roots are
 * written back to the state (node positions are live, edge paths are written then), each node's
 * applier runs (the default one places its labels), the steps' applyLayout runs in reverse order,
 * and the members and the left-out edges come back.
 */
package app.layout.hierarchy;

import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutState;
import app.layout.PortConstraints;
import app.layout.PortKeys;
import app.util.Mapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LayoutRules {
  /** The graph data key of the NodePlacer given to a node. */
  public static final Object PLACER_KEY = "LayoutRules.PLACER_KEY";
  /** The graph data key of the Comparator of a node's out-edges. */
  public static final Object COMPARATOR_KEY = "LayoutRules.COMPARATOR_KEY";

  private final NodePlacer defaultPlacer = new CompactTreePlacer();
  private final LabelPlacer labelPlacer = new LabelPlacer();
  private LayoutState state;
  private boolean tracing;
  private boolean rearranging;
  /** The traces of the realized nodes (NodeTracer), while tracing is on. */
  protected final List registry = new ArrayList();
  /** The descriptor of each node for the traces, or null. */
  BooleanMap layoutData;

  public LayoutRules() {
  }

  /** Lays out the trees of the state. */
  public void layout(final LayoutState state) {
    this.state = state;
    registry.clear();
    final LayoutMaps maps = new LayoutMaps(this, state);
    final Attributes placers = new Attributes();
    final Attributes appliers = new Attributes();
    final Attributes comparators = new Attributes();
    final Attributes layers = new Attributes();
    final BooleanMap given = state.getMap(PLACER_KEY);

    // a node with several in-edges keeps the lightest in the tree, the others wait until the end
    final Mapper weights = maps.getWeights();
    final EdgeList cut = new EdgeList();
    for (NodeCursor c = state.nodes(); c.valid(); c.next()) {
      Edge keep = c.node().firstInEdge();
      for (EdgeCursor e = c.node().inEdges(); e.valid(); e.next()) {
        if (weights.getDouble(e.edge()) < weights.getDouble(keep)) {
          keep = e.edge();
        }
      }
      for (EdgeCursor e = c.node().inEdges(); e.valid(); e.next()) {
        if (e.edge() != keep) {
          cut.add(e.edge());
        }
      }
    }
    for (int i = 0; i < cut.size(); i++) {
      state.removeEdge((Edge) cut.get(i));
    }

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
      NodePlacer placer = given != null ? (NodePlacer) given.get(n) : null;
      if (placer == null) {
        placer = placers.get(n) != null ? (NodePlacer) placers.get(n) : defaultPlacer;
      }
      placer = maps.wrap(n, placer);
      placers.set(n, placer);
      if (comparators.get(n) == null) {
        comparators.set(n, getComparator(n));
      }
      final LayoutStep step = placer.createNodePlacement(this, state, n);
      if (step != null) {
        step.layout(placers, appliers, comparators);
        steps.add(step);
      }
      // read after the step, which may stand in its own constraints
      final BooleanMap targetPorts = state.getMap(PortKeys.TARGET);
      final Edge in = n.firstInEdge();
      n.setPortData(in != null && targetPorts != null
          && targetPorts.get(in) instanceof PortConstraints ? targetPorts.get(in) : null);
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
      final Object shape = LayoutMaps.getPositions(maps).get(n);
      nodeData.set(n, shape != null ? shape : realizeNodeWithTrace(n));
    }
    for (int i = order.size() - 1; i >= 0; i--) {
      final Node n = (Node) order.get(i);
      final NodePlacer placer = (NodePlacer) placers.get(n);
      subtrees.set(n, placer.placeSubtree(nodeData, subtrees, state, n, (byte) layers.getInt(n)));
    }
    for (int i = 0; i < roots.size(); i++) {
      ((NodeData) subtrees.get(roots.get(i))).writeBack();
    }
    for (int i = 0; i < order.size(); i++) {
      final Node n = (Node) order.get(i);
      final Object applier = appliers.get(n);
      (applier instanceof LayoutApplier ? (LayoutApplier) applier : createApplier())
          .applyTo(state, n);
    }
    for (int i = steps.size() - 1; i >= 0; i--) {
      ((LayoutStep) steps.get(i)).applyLayout();
    }
    maps.finish();
    for (int i = 0; i < cut.size(); i++) {
      state.reinsertEdge((Edge) cut.get(i));
    }
  }

  /** Realizes a node for the layout; a subclass may trace it here. */
  protected NodeData realizeNodeWithTrace(final Node n) {
    return realizeNode(n);
  }

  /**
   * The node's own NodeData, with the node moved to the origin (its top-left corner at 0, 0).
   * While tracing is on, the node is traced without padding.
   */
  protected NodeData realizeNode(final Node n) {
    state.getTransform(n).setTranslation(0, 0);
    final NodeData data = new NodeData(state, n);
    if (tracing) {
      new NodeTracer(n, registry).trace(data, (byte) 0, 0, 0, getOrientation(), getPorts(),
          getLayoutData());
    }
    return data;
  }

  public void setTracing(final boolean on) {
    tracing = on;
  }

  /**
   * The orientation in which group nodes are laid out: LEFT, rows whose edges come in above the
   * group and go out below it, as the placers grow the tree downwards.
   */
  public Orientation getOrientation() {
    return Orientation.LEFT;
  }

  /** The target port constraints of the state being laid out. */
  BooleanMap getPorts() {
    return state.getMap(PortKeys.TARGET);
  }

  BooleanMap getLayoutData() {
    return layoutData;
  }

  /** The comparator stored for the node's out-edges (COMPARATOR_KEY), or null. */
  public Comparator getComparator(final Node n) {
    final BooleanMap given = state.getMap(COMPARATOR_KEY);
    return given != null ? (Comparator) given.get(n) : null;
  }

  /** True when a group is placed alongside its parent's group. */
  public boolean isRearranging() {
    return rearranging;
  }

  public void setRearranging(final boolean on) {
    rearranging = on;
  }

  /** The applier of a node that was given none: it places the node's labels. */
  public LayoutApplier createApplier() {
    return new LabelPlacer();
  }

  LabelPlacer getLabelPlacer() {
    return labelPlacer;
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
