/*
 * The group hierarchy of one graph: every node has a parent group or stands at the top level,
 * which is the root. The root has no node of its own, so it is null, and getChildren(null) lists
 * the top-level nodes. A node that has been given a member is a group.
 */
package T.M.treemodel;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutTransform;
import app.table.EditableGraph;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class GraphTreeController {
  private static final Map INSTANCES = new WeakHashMap();

  private final EditableGraph graph;
  private final Map parents = new HashMap();
  private final Set groups = new HashSet();

  private GraphTreeController(final EditableGraph graph) {
    this.graph = graph;
  }

  /** The controller of the graph, created on first use; there is one per graph. */
  public static synchronized GraphTreeController getInstance(final EditableGraph graph) {
    GraphTreeController c = (GraphTreeController) INSTANCES.get(graph);
    if (c == null) {
      c = new GraphTreeController(graph);
      INSTANCES.put(graph, c);
    }
    return c;
  }

  /** The root of the graph's hierarchy: null, the top level, which has no node. */
  public Node getRoot(final EditableGraph graph) {
    return null;
  }

  /** The group of the node, or null when it stands at the top level. */
  public Node getParent(final Node node) {
    return (Node) parents.get(node);
  }

  /** Puts the node into the group, or at the top level for null; the group becomes a group. */
  public void setParent(final Node node, final Node group) {
    if (group == null) {
      parents.remove(node);
    } else {
      parents.put(node, group);
      groups.add(group);
    }
  }

  public boolean isGroup(final Node node) {
    return groups.contains(node);
  }

  /** The members of the group (the top-level nodes for the root), in graph order. */
  public NodeCursor getChildren(final Node group) {
    final NodeList children = new NodeList();
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      if (getParent(c.node()) == group) {
        children.add(c.node());
      }
    }
    return children.nodes();
  }

  /** The members of the group (the top-level nodes for the root), in graph order. */
  public Iterator childIterator(final Node group) {
    final NodeList children = new NodeList();
    for (NodeCursor c = getChildren(group); c.valid(); c.next()) {
      children.add(c.node());
    }
    return children.iterator();
  }

  /**
   * Moves the node out of its group into that group's parent (the top level when the group stands
   * at the top level); the node keeps its own members. Unless the old group's path lock is
   * locked, the group's cell then shrinks to the bounds of the members it has left.
   */
  public void detach(final Node node) {
    final Node group = getParent(node);
    if (group == null) {
      return;
    }
    setParent(node, getParent(group));
    final PathLock lock = graph.getCell(group).getPathLock();
    if (lock == null || !lock.isLocked()) {
      fitToMembers(group);
    }
  }

  /** Fits the group's cell around its members' cells; a group without members keeps its cell. */
  public void fitToMembers(final Node group) {
    double x1 = Double.MAX_VALUE;
    double y1 = Double.MAX_VALUE;
    double x2 = -Double.MAX_VALUE;
    double y2 = -Double.MAX_VALUE;
    for (NodeCursor c = getChildren(group); c.valid(); c.next()) {
      final LayoutTransform t = graph.getTransform(c.node());
      x1 = Math.min(x1, t.getX());
      y1 = Math.min(y1, t.getY());
      x2 = Math.max(x2, t.getX() + t.getWidth());
      y2 = Math.max(y2, t.getY() + t.getHeight());
    }
    if (x1 <= x2) {
      final LayoutTransform box = graph.getTransform(group);
      box.setTranslation(x1, y1);
      box.setScale(x2 - x1, y2 - y1);
    }
  }
}
