/*
 * The facing-pairs job of IntervalSweeper, along both axes and with a clip, through a subclass
 * outside app.table as a caller writes one.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.layout.LayoutState;
import app.table.IntervalSweeper;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class IntervalSweeperTest {

  private final LayoutState state = new LayoutState();
  private final List found = new ArrayList();
  private final IntervalSweeper sweeper = new IntervalSweeper() {
    protected void emitSegment(Node source, Node target, boolean horizontal, double from, double to) {
      found.add(source.getKey() + ">" + target.getKey() + (horizontal ? " h " : " v ") + from + ".." + to);
    }
  };

  private Node box(double x, double y, double w, double h) {
    Node n = state.createNode();
    state.getTransform(n).setTranslation(x, y);
    state.getTransform(n).setScale(w, h);
    return n;
  }

  @Test
  void reportsFacingPairsAlongEitherAxis() {
    List nodes = new ArrayList();
    nodes.add(box(0, 0, 10, 10));   // 0
    nodes.add(box(20, 0, 10, 10));  // 1
    nodes.add(box(40, -5, 10, 20)); // 2: faces 1, which hides 0
    nodes.add(box(0, 30, 10, 10));  // 3: below 0
    nodes.add(box(5, 60, 10, 10));  // 4: below 3, overlapping it by 5
    sweeper.sweepIntervals(state, nodes, null, true);
    assertEquals(List.of("1>0 h 0.0..10.0", "2>1 h 0.0..10.0"), found);

    found.clear();
    sweeper.sweepIntervals(state, nodes, null, false);
    assertEquals(List.of("3>0 v 0.0..10.0", "4>3 v 5.0..10.0"), found);

    // nodes whose boxes miss the clip take no part: without 1, node 2 faces 0
    found.clear();
    sweeper.sweepIntervals(state, nodes, new Rectangle2D.Double(-1, -1, 12, 12), true);
    assertEquals(List.of(), found);
    nodes.remove(1);
    sweeper.sweepIntervals(state, nodes, new Rectangle2D.Double(0, -10, 60, 30), true);
    assertEquals(List.of("2>0 h 0.0..10.0"), found);
  }
}
