/* The jobs of the group stage, the sorting step, tracing, the child comparators and edge weights. */
package app.layout.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Interval;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.layout.LayoutKeys;
import app.layout.LayoutState;
import app.layout.LayoutTransform;
import app.layout.NodeLabel;
import app.layout.PortConstraints;
import app.layout.PortKeys;

import java.util.Comparator;
import org.junit.jupiter.api.Test;

/**
 * Each test builds its graph in s, which JUnit makes afresh for every test, runs the layout and
 * checks boxes, bends, labels and port data.
 */
class LayoutStagesTest {
  private final LayoutState s = new LayoutState();

  /**
   * The scale set here is read back by right and bottom as the box's width and height.
   */
  private Node node(final double w, final double h) {
    final Node n = s.createNode();
    s.getTransform(n).setScale(w, h);
    return n;
  }

  private LayoutTransform box(final Node n) {
    return s.getTransform(n);
  }

  private double right(final Node n) {
    return box(n).getX() + box(n).getWidth();
  }

  private double bottom(final Node n) {
    return box(n).getY() + box(n).getHeight();
  }

  /**
   * Registers a new map holding only n under the key and returns it, so entries added later for
   * other nodes land in the registered map.
   */
  private BooleanMap put(final Object key, final Node n, final Object value) {
    final BooleanMap m = new BooleanMap();
    m.set(n, value);
    s.putMap(key, m);
    return m;
  }

  /** True when every leg of the edge's path, from port to port, is horizontal or vertical. */
  private boolean orthogonal(final Edge e) {
    // The source point goes first and the target point last, so the legs that meet the ports are
    // checked too.
    final java.util.List path = new java.util.ArrayList(s.getBends(e));
    path.add(0, s.sourcePoint(e));
    path.add(s.targetPoint(e));
    for (int i = 1; i < path.size(); i++) {
      final Interval a = (Interval) path.get(i - 1);
      final Interval b = (Interval) path.get(i);
      // Only a leg that changes both coordinates fails; a zero-length leg passes.
      if (a.getX() != b.getX() && a.getY() != b.getY()) {
        return false;
      }
    }
    return true;
  }

  /**
   * a and b share the parent p and the child c, so they form the block; x is a third child of p.
   */
  @Test
  void groupIsLaidOutAsOneBlock() {
    final Node p = node(60, 30);
    final Node a = node(40, 20);
    final Node b = node(50, 40);
    final Node x = node(30, 30);
    final Node c = node(30, 20);
    final Edge pa = s.createEdge(p, a);
    final Edge pb = s.createEdge(p, b);
    s.createEdge(p, x);
    final Edge ac = s.createEdge(a, c);
    final Edge bc = s.createEdge(b, c);
    final EdgeMap ports = new EdgeMap();
    // Mode 2, offset 3 on p's edge into a; the checks at the end expect offset 3 with mode 0 on a,
    // and this same map back under the key.
    ports.set(pa, PortConstraints.of((byte) 2, 3));
    s.putMap(PortKeys.TARGET, ports);
    final NodeLabel label = new NodeLabel();
    // Expected after the layout at c's box x plus 5 and y minus 8.
    label.setPosition(5, -8);
    final EdgeMap labels = new EdgeMap();
    labels.set(bc, new NodeLabel[] {label});
    s.putMap(LayoutKeys.LABEL_SHIFTS, labels);
    final NodeLabel own = new NodeLabel();
    final NodeLabel first = new NodeLabel();
    // Both start at the same far-off spot, so the last label check can see that both moved and by
    // one amount.
    own.setPosition(-500, -500);
    first.setPosition(-500, -500);
    put(LayoutKeys.LABELS, a, new NodeLabel[] {own});
    labels.set(pa, new NodeLabel[] {first});
    new LayoutRules().layout(s);

    assertTrue(s.contains(b) && b.firstInEdge() == pb && b.firstOutEdge() == bc);
    assertEquals(box(a).getY(), box(b).getY());
    assertEquals(20, box(b).getX() - right(a), 1e-9);
    assertTrue(box(c).getY() > bottom(b) && box(x).getX() > right(b));
    // The span from a's left to b's right is 40 + 20 + 50 = 110, so c's x is expected 55 from a's
    // left.
    assertEquals((box(a).getX() + right(b)) / 2, s.getX(c), 1e-9);
    // every edge of the block runs along the axes, the joins to the old routes included, and
    // turns between the parent and the block, and between the block and c
    assertTrue(orthogonal(pa) && orthogonal(pb) && orthogonal(ac) && orthogonal(bc));
    // These y values mark the turns into and out of the block; they must fall in the gaps above
    // and below it.
    final double in = ((Interval) s.getBends(pa).getLast()).getY();
    final double out = ((Interval) s.getBends(bc).getFirst()).getY();
    assertTrue(bottom(p) < in && in < box(a).getY() && bottom(b) < out && out < box(c).getY());
    assertEquals(box(c).getX() + 5, label.getX());
    assertEquals(box(c).getY() - 8, label.getY());
    // the labels of the group node and of its first in-edge move back by the centring shift alike
    assertTrue(own.getX() != -500 && own.getX() == first.getX() && own.getY() == first.getY());
    // during the pass only the offset was kept; afterwards the map is back
    assertEquals(0, ((PortConstraints) a.getPortData()).getMode());
    assertEquals(3, ((PortConstraints) a.getPortData()).getOffset());
    assertSame(ports, s.getMap(PortKeys.TARGET));
  }

  /**
   * All four children of p and q lead into c, yet c is expected centred under p's pair only, with
   * all four in-edges kept.
   */
  @Test
  void aChildHangsBelowOneGroupOnly() {
    final Node p = node(20, 20);
    final Node q = node(20, 20);
    final Node c = node(20, 20);
    final Node[] m = new Node[4];
    for (int i = 0; i < m.length; i++) {
      m[i] = node(20, 20);
      // m[0] and m[1] hang below p, m[2] and m[3] below q.
      s.createEdge(i < 2 ? p : q, m[i]);
      s.createEdge(m[i], c);
    }
    new LayoutRules().layout(s);
    assertEquals((box(m[0]).getX() + right(m[1])) / 2, s.getX(c), 1e-9);
    assertEquals(4, c.inDegree());
  }

  /**
   * Four children 30 to 45 wide, sorted by a comparator and placed by a LayerPhase, with c[1]
   * excluded.
   */
  @Test
  void sortedChildrenGoThroughAHelper() {
    final Node x = node(40, 20);
    final Node[] c = new Node[4];
    for (int i = 0; i < c.length; i++) {
      c[i] = node(30 + 5 * i, 20);
      s.createEdge(x, c[i]);
    }
    put(LayoutRules.PLACER_KEY, x, new LayerPhase(new CompactTreePlacer()));
    // Larger target key first, keys read as Integer; the checks expect c[3], c[2] and c[0] from
    // left to right.
    final Comparator backwards = (e1, e2) -> Integer.compare(
        (Integer) ((Edge) e2).getTarget().getKey(), (Integer) ((Edge) e1).getTarget().getKey());
    put(LayoutRules.COMPARATOR_KEY, x, backwards);
    put(LayerPhase.EXCLUDED_KEY, c[1], Boolean.TRUE);
    new LayoutRules().layout(s);

    assertTrue(right(c[3]) < box(c[2]).getX() && right(c[2]) < box(c[0]).getX());
    assertEquals(box(c[3]).getY(), box(c[0]).getY());
    assertTrue(box(c[1]).getY() < box(c[0]).getY());
    // Five nodes are x and its four children, so no helper node is left in s.
    int nodes = 0;
    for (app.graph.NodeCursor n = s.nodes(); n.valid(); n.next()) {
      nodes++;
    }
    assertEquals(5, nodes);
    for (EdgeCursor e = s.getEdges(); e.valid(); e.next()) {
      assertSame(x, e.edge().source());
      final boolean excluded = e.edge().getTarget() == c[1];
      // An excluded edge has an empty path; any other edge's path holds one node that s no longer
      // contains.
      assertEquals(excluded ? 0 : 1, s.getPath(e.edge()).size());
      assertTrue(excluded || !s.contains((Node) s.getPath(e.edge()).get(0)));
      // given back, the edge starts at x's bottom and runs through the helper edge's bends
      assertTrue(orthogonal(e.edge()) && s.sourcePoint(e.edge()).getY() == bottom(x));
    }
  }

  @Test
  void tracingTracesEveryRealizedNodeOnce() {
    final Node r = node(40, 20);
    s.createEdge(r, node(30, 10));
    s.createEdge(r, node(20, 20));
    final DebugContext debug = new DebugContext();
    debug.setTracing(true);
    debug.getRules().layout(s);
    final java.util.List traces = debug.getRules().registry;
    final java.util.Set sizes = new java.util.HashSet();
    for (int i = 0; i < traces.size(); i++) {
      final NodeTracer t = (NodeTracer) traces.get(i);
      // Text such as 44.0x30.0 goes into a set, so the order of the traces does not matter.
      sizes.add(t.box.getWidth() + "x" + t.box.getHeight());
      assertSame(((NodeTracer) traces.get(0)).descriptor, t.descriptor);
    }
    // paddings 2 and 5 on each side of the boxes 40x20, 30x10 and 20x20
    assertEquals(new java.util.HashSet(java.util.List.of("44.0x30.0", "34.0x20.0", "24.0x30.0")),
        sizes);
    assertEquals(3, traces.size());
    assertTrue(((NodeTracer) traces.get(0)).descriptor instanceof NodeDescriptor);
    // traces is still the list read before, so the run without tracing must empty that very list.
    debug.setTracing(false);
    debug.getRules().layout(s);
    assertTrue(traces.isEmpty());
  }

  @Test
  void childrenFollowRankOrToleratedPriority() {
    final Node p = node(40, 20);
    final Node[] c = {node(20, 20), node(20, 20), node(20, 20)};
    // Ranks 3, 1 and 2 for c[0], c[1] and c[2], so the first layout expects c[1], c[2], c[0] from
    // left to right.
    final BooleanMap ranks = put(NodeDataProvider.RANK_KEY, c[0], Integer.valueOf(3));
    ranks.set(c[1], Integer.valueOf(1));
    ranks.set(c[2], Integer.valueOf(2));
    for (int i = 0; i < c.length; i++) {
      s.createEdge(p, c[i]);
    }
    put(LayoutRules.COMPARATOR_KEY, p, new NodeDataProvider(s).createComparator());
    new LayoutRules().layout(s);
    assertTrue(s.getX(c[1]) < s.getX(c[2]) && s.getX(c[2]) < s.getX(c[0]));

    // 1800 and 2500 are within 1000, so the ranks decide; 5000 comes last
    final BooleanMap priorities = put(NodeDataProvider.PRIORITY_KEY, c[0], Integer.valueOf(1800));
    priorities.set(c[1], Integer.valueOf(5000));
    priorities.set(c[2], Integer.valueOf(2500));
    // Made anew after the priorities are put; c[2] ranked 2 goes before c[0] ranked 3, and c[1] at
    // 5000 comes last.
    put(LayoutRules.COMPARATOR_KEY, p, new NodeDataProvider(s).createComparator());
    new LayoutRules().layout(s);
    assertTrue(s.getX(c[2]) < s.getX(c[0]) && s.getX(c[0]) < s.getX(c[1]));
  }

  @Test
  void multiParentEdgesAreKeptInTheTree() {
    final Node r = node(20, 20);
    final Node p = node(20, 20);
    final Node x = node(20, 20);
    final Node a = node(20, 20);
    final Node b = node(20, 20);
    final Node c = node(20, 20);
    s.createEdge(r, p);
    s.createEdge(r, x);
    s.createEdge(p, a);
    s.createEdge(p, b);
    s.createEdge(a, c);
    s.createEdge(b, c);
    // c has three parents: a and b, which share p, and x; c is expected below the group, left of
    // x, with xc still leaving x.
    final Edge xc = s.createEdge(x, c);
    new LayoutRules().layout(s);
    // c hangs below the group, not below x, and x keeps its edge to it
    assertEquals((box(a).getX() + right(b)) / 2, s.getX(c), 1e-9);
    assertTrue(box(c).getY() > bottom(b) && s.getX(c) < box(x).getX());
    assertEquals(3, c.inDegree());
    assertSame(x, xc.source());
  }
}
