package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import T.M.treemodel.GraphTreeController;
import app.graph.Edge;
import app.graph.Node;

import java.util.List;

import org.junit.jupiter.api.Test;

class BatchIteratorTest {

  private static Node node(EditableGraph g) {
    return DefaultPathCalculatorTest.node(g, 0, 0, 10, 10);
  }

  @Test
  void childrenAreRoutedOneTaskAtATimeInBatchesClosedByGroups() {
    EditableGraph g = new EditableGraph();
    Node a = node(g);
    Node b = node(g);
    Node group = node(g);
    Node c = node(g);
    Node m1 = node(g);
    Node m2 = node(g);
    GraphTreeController.getInstance(g).setParent(m1, group);
    GraphTreeController.getInstance(g).setParent(m2, group);
    Edge ab = g.createEdge(a, b);
    g.getRealizerOwner(ab).addBend(5, 40);
    RouteJob job = new RouteJob(g);

    assertFalse(job.step());
    assertEquals(List.of(a, b, group), job.routed);
    assertEquals(List.of(m1, m2), job.queued);
    assertEquals(List.of(List.of(a, b)), job.batches);
    assertEquals(1, job.tasks.size());
    assertTrue(g.getBends(ab).isEmpty());
    job.run();
    assertEquals(List.of(a, b, group, m1, m2, c), job.routed);
    assertEquals(List.of(List.of(a, b), List.of(group, c)), job.batches);
  }

  @Test
  void theFinalBatchWaitsForTheQueuedMembers() {
    EditableGraph g = new EditableGraph();
    Node a = node(g);
    Node group = node(g);
    GraphTreeController.getInstance(g).setParent(node(g), group);
    RouteJob job = new RouteJob(g);
    assertFalse(job.step());
    assertEquals(2, job.tasks.size());
    assertFalse(job.step());
    assertEquals(List.of(List.of(a)), job.batches);
    job.run();
    assertEquals(List.of(List.of(a), List.of(group)), job.batches);
  }
}
