/*
 * Reroutes the selected group nodes found under the GraphTreeController root of a view's graph.
 * reroute collects them with collectRoutable and marks them and their parents on the graph. It
 * then calls routeEdge for each node still in the graph, all inside one beginUpdate/endUpdate
 * batch. Finally it restores the selection taken beforehand, if routing is enabled. routeEdge
 * unlocks the parent's path lock for the duration, notifies the inherited handler around
 * detachNode, and detachNode detaches the node through the controller before adjustBends updates
 * its cell.
 */
package app.table;

import T.M.treemodel.GraphTreeController;
import T.M.treemodel.NodeDisplayState;
import T.M.treemodel.PathLock;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import app.graph.EdgeCollection;
import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Re-routes one or multiple edges incident with a given node.
 *
 */
public class RerouteAction extends BaseRouteAction {
  private boolean autoRoute;
  /**
   * When true, collectRoutable also descends into routable groups, so selected groups nested
   * inside a selected group are rerouted too.
   */
  private boolean expandNeighbours = false;

  public boolean getExpandNeighbours() {
    return this.expandNeighbours;
  }

  public void setExpandNeighbours(boolean expandNeighbours) {
    this.expandNeighbours = expandNeighbours;
  }

  public RerouteAction() {
    this(null);
  }

  public RerouteAction(GraphView view) {
    super(ActionSupport.REROUTE.toString(), view);
  }

  public void actionPerformed(ActionEvent event) {
    GraphView view = this.resolveContext(event);
    if (view != null) {
      this.reroute(view);
    }

  }

  public void reroute(GraphView view) {
    boolean enabled = Cell.enabled;
    EditableGraph graph = view.getGraph();
    GraphTreeController router = this.getRouter(graph);
    if (router != null) {
      EdgeCollection nodes = new EdgeCollection();
      this.collectRoutable(router, router.getRoot(graph), nodes, graph);
      // The selection is captured before the update batch so it can be re-applied afterwards to
      // nodes that still exist.
      EdgeCollection selection = new EdgeCollection(graph.selectedNodes());
      graph.beginUpdate();

      try {
        // seen starts with the collected nodes, so a parent that was itself collected, or is
        // shared by several nodes, enters marked only once; null parents are skipped.
        HashSet seen = new HashSet(nodes);
        EdgeCollection marked = new EdgeCollection(nodes);
        NodeCursor cursor = nodes.nodes();

        while(true) {
          while(cursor.valid()) {
            Node parent = router.getParent(cursor.node());
            if (enabled || parent != null && seen.add(parent)) {
              marked.add(parent);
            }

            cursor.next();
            if (enabled) {
              break;
            }
          }

          graph.recordNodes(marked.nodes());
          cursor = nodes.nodes();
          break;
        }

        cursor = nodes.nodes();

        while(cursor.valid()) {
          Node node = cursor.node();
          if (graph.contains(node)) {
            this.routeEdge(node, graph);
          }

          cursor.next();
          if (enabled) {
            break;
          }
        }
      } finally {
        // endUpdate runs even if a routeEdge call throws, keeping the batch closed.
        graph.endUpdate();
      }

      if (this.getRoutingEnabled()) {
        NodeCursor selected = selection.nodes();

        do {
          if (!selected.valid()) {
            return;
          }

          Node node = selected.node();
          if (graph.contains(node)) {
            graph.setSelected(node, true);
          }

          selected.next();
        } while(!enabled);
      }
    }

  }

  private void collectRoutable(GraphTreeController router, Node parent, EdgeCollection nodes, EditableGraph graph) {
    boolean enabled = Cell.enabled;
    NodeCursor cursor = router.getChildren(parent);

    while(cursor.valid()) {
      Node child = cursor.node();
      // A routable child is added after its own subtree, so with expandNeighbours nested groups
      // precede their parent; unroutable groups are searched but not added.
      if (this.isRoutable(graph, child)) {
        if (this.expandNeighbours && router.isGroup(child)) {
          this.collectRoutable(router, child, nodes, graph);
        }

        nodes.add(child);
      } else if (router.isGroup(child)) {
        this.collectRoutable(router, child, nodes, graph);
      }

      cursor.next();
      if (enabled) {
        break;
      }
    }

  }

  protected boolean isRoutable(EditableGraph graph, Node node) {
    GraphTreeController router = this.getRouter(graph);
    // Routable means both selected and a group according to the controller.
    return graph.isSelected(node) && router.isGroup(node);
  }

  public void routeEdge(Node node, EditableGraph graph) {
    graph.beginUpdate();

    try {
      Node parent = this.getRouter(graph).getParent(node);
      boolean wasLocked = false;
      PathLock lock = null;
      // A locked parent is unlocked while routing and relocked in the inner finally, even if a
      // listener or detach throws; an absent or unlocked lock is left as is.
      if (parent != null) {
        lock = graph.getCell(parent).getPathLock();
        wasLocked = lock != null && lock.isLocked();
        if (wasLocked) {
          lock.setLocked(false);
        }
      }

      try {
        this.beforeRoute(node, graph);
        this.detachNode(graph, node);
        this.afterRoute(node, graph);
      } finally {
        if (wasLocked) {
          lock.setLocked(true);
        }

      }
    } finally {
      graph.endUpdate();
    }

    // Views update only after the outer endUpdate, and only when routing did not throw.
    graph.updateViews();
  }

  private void detachNode(EditableGraph graph, Node node) {
    this.getRouter(graph).detach(node);
    this.adjustBends(graph.getCell(node));
  }

  protected void adjustBends(Cell cell) {
    boolean enabled = Cell.enabled;
    if (cell instanceof ComposedCell) {
      ComposedCell composed = (ComposedCell)cell;
      boolean autoResize = composed.isAutoResize();
      // For a composed cell, the cell at index 1 becomes active and is centred on cell 0; the
      // auto-resize flag read before the switch is restored only when autoRoute is set.
      cell = composed.getCell(1);
      composed.setActiveCell(cell);
      if (this.getAutoRoute()) {
        composed.setAutoResize(autoResize);
      }

      cell.setCenter(composed.getCell(0).getCenterX(), composed.getCell(0).getCenterY());
      if (!(cell instanceof NodeDisplayState) || cell.isExpanded()) {
        return;
      }

      cell.setExpanded(true);
      if (!enabled) {
        return;
      }
    }

    if (cell instanceof NodeDisplayState && !cell.isExpanded()) {
      cell.setExpanded(true);
    }

  }

  public boolean getAutoRoute() {
    return this.autoRoute;
  }

  public void setAutoRoute(boolean autoRoute) {
    this.autoRoute = autoRoute;
  }
}
