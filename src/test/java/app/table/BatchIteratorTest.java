/*
 * Tests that a RouteJob routes edges in batches that end at group nodes. The first step only
 * handles the batch before the group: it clears ab's bend, queues the members m1 and m2, and
 * leaves one task for the rest. Calling run then finishes the remaining edges. An anonymous
 * GraphView counts each refresh in a one-cell array that the assertions read.
 */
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

  /**
   * Every node made here sits at the origin with size 10 by 10, so only grouping and creation
   * order tell them apart.
   */
  private static Node node(EditableGraph g) {
    return DefaultPathCalculatorTest.node(g, 0, 0, 10, 10);
  }

  /** Counts in its one cell how often a view of the graph is refreshed. */
  static int[] refreshes(EditableGraph g) {
    int[] n = {0};
    new GraphView(g) {
      public void updateView() {
        n[0]++;
      }
    };
    // Resetting to zero drops any updateView call made while the view is built, so the count
    // starts with the job's own work.
    n[0] = 0;
    return n;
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
    Edge m = g.createEdge(m1, m2);
    Edge ca = g.createEdge(c, a);
    g.getRealizerOwner(ab).addBend(5, 40);
    g.getRealizerOwner(m).addBend(5, 40);
    g.getRealizerOwner(ca).addBend(5, 40);
    int[] refreshes = refreshes(g);
    RouteJob job = new RouteJob(g);

    // Here a and b form the batch closed by the group, so only ab is routed. m stays unrouted
    // because its ends are queued members. ca stays unrouted because c comes after the group.
    assertFalse(job.step());
    assertEquals(List.of(m1, m2), job.queued);
    assertEquals(1, refreshes[0]);
    assertEquals(1, job.tasks.size());
    assertTrue(g.getBends(ab).isEmpty());
    assertFalse(g.getBends(m).isEmpty() || g.getBends(ca).isEmpty());
    // run drains the one remaining task, which routes both m and ca and refreshes the view exactly
    // once more.
    job.run();
    assertTrue(g.getBends(m).isEmpty() && g.getBends(ca).isEmpty());
    assertEquals(2, refreshes[0]);
  }

  @Test
  void theFinalBatchWaitsForTheQueuedMembers() {
    EditableGraph g = new EditableGraph();
    Node a = node(g);
    Node group = node(g);
    GraphTreeController.getInstance(g).setParent(node(g), group);
    int[] refreshes = refreshes(g);
    RouteJob job = new RouteJob(g);
    // With one node before the group and one member, the first step leaves two tasks. The second
    // step still returns false.
    assertFalse(job.step());
    assertEquals(2, job.tasks.size());
    assertFalse(job.step());
    // Only one refresh so far: the second step brought none, because the final batch waits for the
    // queued member until run.
    assertEquals(1, refreshes[0]);
    job.run();
    assertEquals(2, refreshes[0]);
  }
}
