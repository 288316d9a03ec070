/* The tree layout jobs, each run through LayoutRules on a small tree of nodes of different sizes. */
package app.layout.hierarchy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.Interval;
import app.graph.Attributes;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutState;
import app.layout.LayoutTransform;
import app.layout.PortConstraints;
import app.layout.PortKeys;

import org.junit.jupiter.api.Test;

/**
 * Each test builds a tree in s, picks placers per node in the placers map, runs LayoutRules and
 * checks the result with the box and path helpers below.
 */
class TreeLayoutTest {
  /**
   * Width and height of n0 to n7 in order; n7 is 35 by 15 unless a test rescales it.
   */
  private static final double[][] SIZES = {{60, 30}, {40, 20}, {50, 40}, {30, 30}, {70, 25},
      {20, 20}, {40, 50}, {35, 15}};

  private final LayoutState s = new LayoutState();
  private final Node[] n = new Node[SIZES.length];
  /**
   * Registered by tree under PLACER_KEY, so entries a test sets afterwards are still in the map
   * the layout reads.
   */
  private final BooleanMap placers = new BooleanMap();

  /** n0 has the children n1..n4 (and n7 when five are wanted); n2 has n5 and n6. */
  private void tree(final boolean five) {
    // All eight nodes are made first, so each index keeps its size from SIZES; n7 is removed again
    // when only four children are wanted.
    for (int i = 0; i < n.length; i++) {
      n[i] = s.createNode();
      s.getTransform(n[i]).setScale(SIZES[i][0], SIZES[i][1]);
    }
    for (int i = 1; i <= 4; i++) {
      s.createEdge(n[0], n[i]);
    }
    if (five) {
      s.createEdge(n[0], n[7]);
    } else {
      // The removed node stays in n; assertNoOverlap skips it by asking s.contains.
      s.removeNode(n[7]);
    }
    s.createEdge(n[2], n[5]);
    s.createEdge(n[2], n[6]);
    s.putMap(LayoutRules.PLACER_KEY, placers);
  }

  private LayoutTransform box(final int i) {
    return s.getTransform(n[i]);
  }

  private double bottom(final int i) {
    return box(i).getY() + box(i).getHeight();
  }

  private double right(final int i) {
    return box(i).getX() + box(i).getWidth();
  }

  /**
   * Two boxes are apart when one ends at or before the other begins on either axis, so boxes that
   * only touch pass.
   */
  private void assertNoOverlap() {
    for (int i = 0; i < n.length; i++) {
      // The inner loop ends at once when n[i] is not in s, and a pair whose n[j] is not in s
      // passes.
      for (int j = i + 1; j < n.length && s.contains(n[i]); j++) {
        final boolean apart = right(i) <= box(j).getX() || right(j) <= box(i).getX()
            || bottom(i) <= box(j).getY() || bottom(j) <= box(i).getY();
        assertTrue(apart || !s.contains(n[j]), "n" + i + " overlaps n" + j);
      }
    }
  }

  /**
   * Every edge's path runs from its source's box to its target's box in orthogonal legs, none
   * through any node's box.
   */
  private void assertPaths() {
    for (EdgeCursor c = s.getEdges(); c.valid(); c.next()) {
      final Edge e = c.edge();
      assertTrue(onBox(s.sourcePoint(e), e.source()) && onBox(s.targetPoint(e), e.getTarget()));
      Interval at = s.sourcePoint(e);
      final java.util.List points = new java.util.ArrayList(s.getBends(e));
      points.add(s.targetPoint(e));
      // Each point must share x or y with the point before; the first leg starts at the source
      // point and the last ends at the target point.
      for (int i = 0; i < points.size(); i++) {
        final Interval p = (Interval) points.get(i);
        assertTrue(p.getX() == at.getX() || p.getY() == at.getY(), "leg " + i + " of " + e);
        // Every node is tested, the edge's own source and target too; a leg leaving a box from its
        // border does not count as through, as the strict comparisons there show.
        for (NodeCursor v = s.nodes(); v.valid(); v.next()) {
          assertFalse(through(at, p, v.node()), "n" + index(e.source()) + " -> n"
              + index(e.getTarget()) + " through n" + index(v.node()));
        }
        at = p;
      }
    }
  }

  /**
   * True when the leg's span overlaps the box's inside on both axes; for a leg from (0, 5) to (30,
   * 5) and a box from (10, 0) to (20, 10), 0 < 20, 30 > 10, 5 < 10 and 5 > 0 all hold.
   */
  private boolean through(final Interval a, final Interval b, final Node node) {
    final LayoutTransform t = s.getTransform(node);
    return Math.min(a.getX(), b.getX()) < t.getX() + t.getWidth()
        && Math.max(a.getX(), b.getX()) > t.getX()
        && Math.min(a.getY(), b.getY()) < t.getY() + t.getHeight()
        && Math.max(a.getY(), b.getY()) > t.getY();
  }

  /**
   * Inclusive bounds, unlike through, so a point on the border counts as on the box.
   */
  private boolean onBox(final Interval p, final Node node) {
    final LayoutTransform t = s.getTransform(node);
    return p.getX() >= t.getX() && p.getX() <= t.getX() + t.getWidth() && p.getY() >= t.getY()
        && p.getY() <= t.getY() + t.getHeight();
  }

  @Test
  void compactTreePlacerPlacesChildrenBelowWithoutOverlap() {
    tree(false);
    new LayoutRules().layout(s);
    // For every edge the target's top lies strictly below the source's bottom.
    for (EdgeCursor c = s.getEdges(); c.valid(); c.next()) {
      assertTrue(box(index(c.edge().getTarget())).getY() > bottom(index(c.edge().source())));
    }
    assertNoOverlap();
    assertPaths();
  }

  @Test
  void routesPassNoSiblingNode() {
    // 1, default placer: r -> t 40x20, b 10x1; b -> three 60x20. b's bus ran through t.
    // 2, PortAlignedPlacer everywhere: r -> a 25x48, b 40x26; a -> three. a's route to its last
    // child left a's side and ran through b.
    final double[][] sizes = {{30, 20, 40, 20, 10, 1, 60, 20, 60, 20, 60, 20},
        {20, 40, 25, 48, 40, 26, 16, 48, 32, 54, 32, 18}};
    // Round 0 leaves the placers unset, round 1 gives every node a PortAlignedPlacer; sizes[k]
    // holds width and height pairs for n0 to n5.
    for (int k = 0; k < sizes.length; k++) {
      for (int i = 0; i < 6; i++) {
        n[i] = s.createNode();
        box(i).setScale(sizes[k][2 * i], sizes[k][2 * i + 1]);
        if (i > 0) {
          // n1 and n2 hang below n0; n3 to n5 hang below n2 in round 0 and below n1 in round 1, as
          // 2 - k gives.
          s.createEdge(n[i < 3 ? 0 : 2 - k], n[i]);
        }
        if (k == 1) {
          placers.set(n[i], new PortAlignedPlacer());
        }
      }
      s.putMap(LayoutRules.PLACER_KEY, placers);
      new LayoutRules().layout(s);
      assertPaths();
      // Removing the six nodes clears s for the next round, which refills n from index 0.
      for (int i = 0; i < 6; i++) {
        s.removeNode(n[i]);
      }
    }
  }

  @Test
  void descendantWalkerMapsEveryDescendantToThePlacer() {
    tree(false);
    final CompactTreePlacer placer = new CompactTreePlacer();
    final Attributes map = new Attributes();
    // Calls the placement for n0 directly with an empty Attributes and null for the other two
    // arguments; afterwards n0 is expected unmapped and n1 to n6 mapped to the placer.
    placer.createNodePlacement(new LayoutRules(), s, n[0]).layout(map, null, null);
    for (int i = 0; i < n.length - 1; i++) {
      assertEquals(i == 0 ? null : placer, map.get(n[i]));
    }
  }

  @Test
  void aPlacerGivenBelowTheDefaultPlacerPlacesItsNode() {
    tree(false);
    // Only n2 gets a GridNodePlacer and only n6 a row, 1, so n6 is expected below n5, which has no
    // entry.
    placers.set(n[2], new GridNodePlacer());
    final BooleanMap rows = new BooleanMap();
    rows.set(n[6], Integer.valueOf(1));
    s.putMap(GridNodePlacer.GRID_DP_KEY, rows);
    new LayoutRules().layout(s);
    assertTrue(box(6).getY() > bottom(5));
    assertNoOverlap();
  }

  @Test
  void gridNodePlacerPutsRowsInBandsAlignedOnTheCentre() {
    tree(true);
    final GridNodePlacer grid = new GridNodePlacer();
    placers.set(n[0], grid);
    final BooleanMap rows = new BooleanMap();
    // Row per node index; only indexes 1 to 4 are read from it, and n7 gets row 0 below.
    final int[] row = {0, 2, 0, 1, 1, 0, 0, 0};
    for (int i = 1; i <= 4; i++) {
      rows.set(n[i], Integer.valueOf(row[i]));
    }
    rows.set(n[7], Integer.valueOf(0));
    s.putMap(GridNodePlacer.GRID_DP_KEY, rows);
    // n7 reaches down beside n6, which juts out right of n2
    box(6).setScale(60, 50);
    box(7).setScale(35, 70);
    new LayoutRules().layout(s);
    // the comparator put the children in row order: n2, n7 | n3, n4 | n1
    assertEquals(n[2], n[0].firstOutEdge().getTarget());
    assertEquals(n[1], n[0].lastEdge().getTarget());
    assertEquals(box(2).getY(), box(7).getY());
    assertEquals(box(3).getY(), box(4).getY());
    // Row 1 starts below the lower of n6 and n7, the grandchild under n2 included, and row 2 below
    // row 1.
    assertTrue(box(3).getY() > Math.max(bottom(6), bottom(7)));
    assertTrue(box(1).getY() > Math.max(bottom(3), bottom(4)));
    assertTrue(box(7).getX() >= right(2) + 20);
    assertTrue(box(4).getX() >= right(3) + 20);
    // The span covers every box below n0, the grandchildren n5 and n6 included, and n0's x must be
    // its middle.
    double left = Double.MAX_VALUE;
    double right = -Double.MAX_VALUE;
    for (int i = 1; i < n.length; i++) {
      left = Math.min(left, box(i).getX());
      right = Math.max(right, right(i));
    }
    assertEquals((left + right) / 2, s.getX(n[0]), 1e-9);
    // the out-edges turn below the parent's top (its top and bottom line gaps in place)
    for (EdgeCursor c = n[0].outEdges(); c.valid(); c.next()) {
      for (Object bend : s.getBends(c.edge())) {
        assertTrue(((Interval) bend).getY() > box(0).getY());
      }
    }
    assertNoOverlap();
    assertPaths();
  }

  @Test
  void gridNodePlacerWithoutRowDataKeepsOneRow() {
    tree(false);
    placers.set(n[0], new GridNodePlacer());
    new LayoutRules().layout(s);
    assertTrue(box(1).getY() == box(2).getY() && box(2).getY() == box(4).getY());
    assertNoOverlap();
  }

  @Test
  void portAlignedPlacerKeepsTheMinimumDistance() {
    tree(false);
    final PortAlignedPlacer placer = new PortAlignedPlacer();
    placers.set(n[0], placer);
    new LayoutRules().layout(s);
    // Neighbouring children in order n1 to n4 sit exactly 20 apart.
    assertEquals(20, box(2).getX() - right(1), 1e-9);
    assertEquals(20, box(3).getX() - right(2), 1e-9);
    assertEquals(20, box(4).getX() - right(3), 1e-9);
    // DEFAULT alignment: over the middle of the first and the last child
    assertEquals((s.getX(n[1]) + s.getX(n[4])) / 2, s.getX(n[0]), 1e-9);
    assertEquals(20, box(1).getY() - bottom(0), 1e-9);
    assertNoOverlap();
    assertPaths();

    // aligned on their bottoms, the tallest child keeps the distance
    placer.setAlignment(1.0);
    new LayoutRules().layout(s);
    for (int i = 1; i <= 4; i++) {
      assertEquals(bottom(2), bottom(i), 1e-9);
    }
    // Child heights are 20, 40, 30 and 25, so n2 at 40 is the tallest; with bottoms aligned its
    // top is the one 20 below n0.
    assertEquals(20, box(2).getY() - bottom(0), 1e-9);
    assertNoOverlap();
  }

  @Test
  void portAlignedPlacerKeepsAlignedSubtreesApart() {
    // n0 60x30 with n1 40x60 and n2 40x20, each with two 60x20 children
    for (int i = 0; i < n.length; i++) {
      n[i] = s.createNode();
      box(i).setScale(i == 0 || i > 2 ? 60 : 40, i == 0 ? 30 : i == 1 ? 60 : 20);
      if (i > 0) {
        // Parent index (i - 1) / 2: n1 and n2 under n0, n3 and n4 under n1, n5 and n6 under n2; n7
        // under n3 is removed next.
        s.createEdge(n[(i - 1) / 2], n[i]);
      }
    }
    s.removeNode(n[7]);
    final PortAlignedPlacer placer = new PortAlignedPlacer();
    placer.setFlipped(true);
    placer.setAlignment(0.75);
    placers.set(n[0], placer);
    s.putMap(LayoutRules.PLACER_KEY, placers);
    new LayoutRules().layout(s);
    assertNoOverlap();
  }

  @Test
  void portAlignedPlacerFlipsAndAligns() {
    tree(false);
    final PortAlignedPlacer placer = new PortAlignedPlacer();
    placer.setFlipped(true);
    placers.set(n[0], placer);
    new LayoutRules().layout(s);
    // Flipped, the first child's top lies 40 below n0's bottom, where the unflipped placer in the
    // minimum distance test leaves 20.
    assertEquals(40, box(1).getY() - bottom(0), 1e-9);

    placer.setAlignment(0.5);
    new LayoutRules().layout(s);
    assertEquals(s.getY(n[1]), s.getY(n[3]), 1e-9);
    assertEquals(s.getY(n[1]), s.getY(n[4]), 1e-9);

    placer.setAlignment(2);
    new LayoutRules().layout(s);
    // At alignment 2 the tops of n1, 20 high, and n4, 25 high, match while getY is expected to
    // differ between them.
    assertEquals(box(1).getY(), box(4).getY());
    assertNotEquals(s.getY(n[1]), s.getY(n[4]));
  }

  @Test
  void markedNodeIsPlacedRightOfItsChildren() {
    tree(false);
    final PortAlignedPlacer placer = new PortAlignedPlacer();
    // The placer reads the mark from the map registered under "marked"; only n0 is marked, and its
    // left side is expected 20 right of n4's right side.
    placer.setMarkKey("marked");
    final BooleanMap marked = new BooleanMap();
    marked.set(n[0], Boolean.TRUE);
    s.putMap("marked", marked);
    placers.set(n[0], placer);
    new LayoutRules().layout(s);
    assertEquals(right(4) + 20, box(0).getX(), 1e-9);
    assertPaths();
  }

  @Test
  void configurablePlacerPutsChildrenInOneBand() {
    tree(false);
    final ConfigurablePlacer placer = new ConfigurablePlacer();
    placers.set(n[0], placer);
    placers.set(n[2], placer);
    new LayoutRules().layout(s);
    // the children are ordered by their x, which was the centre of a box at the origin
    final int[] order = {3, 1, 5, 6, 4};
    for (int i = 0; i + 1 < order.length; i++) {
      // The loop stops before the last entry, so bottoms at 0 are checked for n3, n1, n5 and n6,
      // and gaps of at least 30 for every neighbouring pair.
      assertEquals(0, bottom(order[i]));
      assertTrue(box(order[i + 1]).getX() - right(order[i]) >= 30 - 1e-9);
    }
    // n0's bottom is expected 30 above n2's top, and n2's bottom 30 above the higher top of n5 and
    // n6.
    assertEquals(box(2).getY() - 30, bottom(0), 1e-9);
    assertEquals(Math.min(box(6).getY(), box(5).getY()) - 30, bottom(2), 1e-9);
    for (EdgeCursor c = s.getEdges(); c.valid(); c.next()) {
      assertEquals(2, s.getBends(c.edge()).size());
      assertEquals(2, s.getPath(c.edge()).size());
    }
    assertNoOverlap();
  }

  @Test
  void configurablePlacerRules() {
    tree(false);
    final ConfigurablePlacer placer = new ConfigurablePlacer();
    final Attributes layers = new Attributes();
    placer.assignToLayer(n[0], layers);
    assertEquals(Integer.valueOf(0), layers.get(n[3]));
    assertThrows(IllegalArgumentException.class, () -> placer.setLayerDistance(-1));
    assertThrows(IllegalArgumentException.class, () -> placer.setNodeDistance(-1));
  }

  @Test
  void nodeBoxReadsATransformInAnOrientation() {
    final LayoutTransform t = new LayoutTransform();
    t.setTranslation(10, 20);
    // Translation (10, 20) with width -4: along x the sides read 10 - 4 = 6 and 10, along y 20 and
    // 20 + 30 = 50; HORIZONTAL gives the x values to LEFT and RIGHT, VERTICAL the y values.
    t.setScale(-4, 30);
    final NodeBox flat = new NodeBox(Orientation.HORIZONTAL, t);
    assertEquals(6, flat.getSideDistance(Direction.LEFT));
    assertEquals(10, flat.getSideDistance(Direction.RIGHT));
    assertEquals(50, flat.getSideDistance(Direction.BOTTOM));
    final NodeBox turned = new NodeBox(Orientation.VERTICAL, t);
    assertEquals(20, turned.getSideDistance(Direction.LEFT));
    assertEquals(50, turned.getSideDistance(Direction.RIGHT));
    assertEquals(6, turned.getSideDistance(Direction.TOP));
    assertThrows(IllegalArgumentException.class,
        () -> turned.getSideDistance(Direction.of(1, 1)));
  }

  @Test
  void verticalOrientationGrowsTheTreeToTheRight() {
    tree(false);
    placers.set(n[0], new GridNodePlacer(Orientation.VERTICAL));
    new LayoutRules().layout(s);
    for (int i = 1; i <= 4; i++) {
      assertTrue(box(i).getX() > right(0));
    }
    assertNoOverlap();
  }

  @Test
  void portSidesFollowLayerAndMode() {
    tree(false);
    final GridNodePlacer grid = new GridNodePlacer();
    for (int i = 0; i <= 2; i++) {
      placers.set(n[i], grid);
    }
    final EdgeMap ports = new EdgeMap();
    ports.set(n[1].firstInEdge(), PortConstraints.of((byte) 1, 0));
    ports.set(n[2].firstInEdge(), PortConstraints.of((byte) 2, 0));
    s.putMap(PortKeys.TARGET, ports);
    new LayoutRules().layout(s);
    // layer 0: mode 1 sets the left side, mode 2 the bottom side, no constraint leaves the top
    assertEquals(new Interval(-20, 0).toString(), s.endPoint(n[1].firstInEdge()).toString());
    assertEquals(new Interval(0, 20).toString(), s.endPoint(n[2].firstInEdge()).toString());
    assertEquals(new Interval(0, -15).toString(), s.endPoint(n[3].firstInEdge()).toString());
    assertPaths();
    // a constraint removed leaves neither its port data nor its side behind
    ports.set(n[1].firstInEdge(), null);
    new LayoutRules().layout(s);
    assertSame(null, n[1].getPortData());
    // n1 is 20 high, so -10, on the same top side that n3 has.
    assertEquals(new Interval(0, -10).toString(), s.endPoint(n[1].firstInEdge()).toString());
  }

  @Test
  void outPortsOnTheFarSideRouteAroundTheParent() {
    tree(false);
    // n2 in layer 1 of a PortAlignedPlacer starts its out-edges on its left side, in layer 2 of a
    // GridNodePlacer on its top; n6 lies right of n2 and below it
    final NodePlacer[] far = {new PortAlignedPlacer() {
      // Overridden to put every child in layer 1; the grid subclass below uses layer 2.
      protected byte getDefaultLayer(final Node child) {
        return 1;
      }
    }, new GridNodePlacer() {
      protected byte getDefaultLayer(final Node child) {
        return 2;
      }
    }};
    final EdgeMap ports = new EdgeMap();
    ports.set(n[2].firstInEdge(), PortConstraints.of((byte) 0, 0));
    s.putMap(PortKeys.TARGET, ports);
    for (int i = 0; i < far.length; i++) {
      placers.set(n[0], far[i]);
      placers.set(n[2], far[i]);
      new LayoutRules().layout(s);
      final Interval start = s.sourcePoint(n[6].firstInEdge());
      // Round 0 compares x with n2's left side, round 1 compares y with n2's top.
      assertEquals(i == 0 ? box(2).getX() : box(2).getY(), i == 0 ? start.getX() : start.getY());
      assertTrue(box(6).getX() > box(2).getX());
      assertPaths();
    }
  }

  @Test
  void compactTreePlacerLayerMatchesNoPortCase() {
    tree(false);
    final EdgeMap ports = new EdgeMap();
    ports.set(n[1].firstInEdge(), PortConstraints.of((byte) 1, 0));
    s.putMap(PortKeys.TARGET, ports);
    new LayoutRules().layout(s);
    // Mode 1 still ends on the top side here, at -10 for the 20 high n1, and the port data is the
    // constraint object itself.
    assertEquals(new Interval(0, -10).toString(), s.endPoint(n[1].firstInEdge()).toString());
    assertSame(ports.get(n[1].firstInEdge()), n[1].getPortData());
    assertFalse(s.getBends(n[1].firstInEdge()).isEmpty());
  }

  /**
   * Position of the node in n, or -1 for one not there; used to reach boxes by node and to name
   * nodes in failure messages.
   */
  private int index(final Node node) {
    for (int i = 0; i < n.length; i++) {
      if (n[i] == node) {
        return i;
      }
    }
    return -1;
  }
}
