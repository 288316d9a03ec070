/*
 * The node source of a StepSession: the subtrees of its roots in the graph's group hierarchy, each
 * group after its members, with the groups as the boundaries that close a batch.
 */
package app.table;

import T.M.treemodel.GraphTreeController;
import app.graph.Node;
import app.graph.NodeList;

import java.util.Collection;
import java.util.Iterator;

final class SessionModel {
  final GraphTreeController controller;

  SessionModel(final EditableGraph graph) {
    controller = GraphTreeController.getInstance(graph);
  }

  /** The roots and all their members, each group after its members. */
  NodeList expand(final Collection roots) {
    final NodeList nodes = new NodeList();
    for (Iterator i = roots.iterator(); i.hasNext(); ) {
      add(nodes, (Node) i.next());
    }
    return nodes;
  }

  private void add(final NodeList nodes, final Node node) {
    for (Iterator i = controller.childIterator(node); i.hasNext(); ) {
      add(nodes, (Node) i.next());
    }
    nodes.add(node);
  }

  Iterator iterator(final NodeList nodes) {
    return nodes.iterator();
  }

  boolean isBatchBoundary(final Node node) {
    return controller.isGroup(node);
  }
}
