/*
 * Checks that a step session fits each listed group's cell around its children and stops at the
 * first node not in the graph, recording a message and that node's key and leaving later groups
 * untouched.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import T.M.treemodel.GraphTreeController;
import app.graph.Node;

import java.util.List;

import org.junit.jupiter.api.Test;

class StepBatcherTest {

  @Test
  void groupsAreFittedBatchByBatchUntilTheFirstFailure() {
    EditableGraph g = new EditableGraph();
    // node takes a centre and a size, so a1 spans -10..10 by -10..10 and a2 spans 30..50 by 0..20.
    Node a1 = DefaultPathCalculatorTest.node(g, 0, 0, 20, 20);
    Node a2 = DefaultPathCalculatorTest.node(g, 40, 10, 20, 20);
    Node g1 = DefaultPathCalculatorTest.node(g, 500, 500, 20, 20);
    Node d = DefaultPathCalculatorTest.node(g, 200, 0, 20, 20);
    Node c1 = DefaultPathCalculatorTest.node(g, 300, 300, 20, 20);
    Node g2 = DefaultPathCalculatorTest.node(g, 600, 600, 20, 20);
    Node gone = g.createNode();
    g.removeNode(gone);
    GraphTreeController tree = GraphTreeController.getInstance(g);
    tree.setParent(a1, g1);
    tree.setParent(a2, g1);
    tree.setParent(c1, g2);

    int[] refreshes = BatchIteratorTest.refreshes(g);
    StepSession session = new StepSession(g, List.of(g1, d));
    assertTrue(session.run());
    assertEquals(2, refreshes[0]);
    Cell box = g.getCell(g1);
    // The union of those spans gives x -10, y -10, width 60 and height 30.
    assertEquals(List.of(-10.0, -10.0, 60.0, 30.0), List.of(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
    assertTrue(session.steps.isEmpty());

    StepSession failing = new StepSession(g, List.of(d, gone, g2));
    assertFalse(failing.run());
    assertEquals(List.of("Node " + gone.getKey() + " is not in the graph"), failing.failures);
    assertEquals(gone.getKey(), failing.current.get());
    // g2 still sits at 600 minus half its width, not refitted around c1 at 300, because the
    // session stopped at gone.
    assertEquals(590, g.getCell(g2).getX());
  }
}
