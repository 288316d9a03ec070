/*
 * Reroutes the edges of a graph, top-level node by top-level node, a step at a time. Its tasks are
 * a stack that starts with a BatchIterator over the children of the hierarchy's root: each child
 * is routed by a ConnectTask, and the children are gathered into BatchTasks, which refresh the
 * views when they finish. Routing a group queues its members; while queued holds nodes, each
 * step routes one of them and nothing new is started. Otherwise a step steps the last task and
 * removes it once it is finished.
 */
package app.table;

import T.M.treemodel.GraphTreeController;
import app.graph.EdgeCursor;
import app.graph.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RouteJob {
  final GraphTreeController controller;
  final EditableGraph graph;
  /** Members of routed groups, waiting to be routed. */
  final List queued = new ArrayList();
  final List tasks = new ArrayList();

  public RouteJob(final EditableGraph graph) {
    this.graph = graph;
    controller = GraphTreeController.getInstance(graph);
    tasks.add(new BatchIterator(this));
  }

  /** Does the next step; true once the job is finished. */
  public boolean step() {
    if (!queued.isEmpty()) {
      handleNode((Node) queued.remove(0));
    } else if (!tasks.isEmpty() && ((Stepper) tasks.get(tasks.size() - 1)).collect()) {
      tasks.remove(tasks.size() - 1);
    }
    return queued.isEmpty() && tasks.isEmpty();
  }

  /** Steps until the job is finished. */
  public void run() {
    while (!step()) {
      // next step
    }
  }

  /**
   * Routes the node's out-edges afresh: their bends are dropped, so their routers build straight
   * paths. A group's members are queued.
   */
  void handleNode(final Node node) {
    for (EdgeCursor c = node.outEdges(); c.valid(); c.next()) {
      graph.getRealizerOwner(c.edge()).bends.clear();
    }
    if (controller.isGroup(node)) {
      for (Iterator i = controller.childIterator(node); i.hasNext(); ) {
        queued.add(i.next());
      }
    }
  }
}
