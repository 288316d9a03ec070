/*
 * Runs the reroute action from a view's action map over two selected nodes of a nested tree and
 * checks the outcome: the handler hears inner before grp, grp ends with no parent and inner under
 * p, and p's lock, the composed cell, expansion and selection end as asserted.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import T.M.treemodel.GraphTreeController;
import app.graph.Node;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RerouteActionTest {

  @Test
  void firedFromTheViewDetachesSelectedGroups() {
    EditableGraph g = new EditableGraph();
    // Keys follow creation order, so p is 0, grp 1, inner 2 and n 3, which the heard list relies
    // on.
    Node p = g.createNode(), grp = g.createNode(), inner = g.createNode(), n = g.createNode();
    GraphTreeController t = GraphTreeController.getInstance(g);
    t.setParent(grp, p);
    t.setParent(n, p);
    t.setParent(inner, grp);
    t.setParent(g.createNode(), inner);
    g.getCell(n).setScale(10, 10);
    g.getCell(p).setScale(100, 100);
    g.getCell(p).getPathLock().setLocked(true);
    g.getCell(grp).setTranslation(50, 50);
    g.getCell(grp).setScale(10, 10);
    Cell open = new Cell();
    open.setScale(40, 20);
    ComposedCell composed = g.composeCell(grp, open);
    g.setSelected(grp, true);
    g.setSelected(inner, true);
    List heard = new ArrayList();
    List eventTypes = new ArrayList();
    g.addGraphListener(e -> eventTypes.add(e.getType()));
    GraphView view = new GraphView(g);
    RerouteAction action = (RerouteAction) view.getActionMap().get(ActionSupport.REROUTE);
    action.setExpandNeighbours(true);
    action.setHandler(new RouteListener() {
      public void routeStarting(Node node) {
        heard.add("start " + node.getKey());
        // Deselecting here does not stick: both nodes are selected again once the action ends.
        g.setSelected(node, false);
      }

      public void routeFinished(Node node) {
        heard.add("end " + node.getKey());
      }
    });
    action.actionPerformed(new ActionEvent(view, 0, "reroute"));

    assertEquals(List.of("start 2", "end 2", "start 1", "end 1"), heard);
    assertNull(t.getParent(grp));
    assertSame(p, t.getParent(inner));
    assertTrue(g.getCell(p).getPathLock().isLocked());
    // p shrinks from 100 to 10 even though its path lock stays set.
    assertEquals(10, g.getCell(p).getWidth());
    assertSame(open, composed.getCell(1));
    assertEquals(40, composed.getWidth());
    // grp was placed at x 50 with width 10, so 55 is its centre x; the open cell sits there at its
    // own width 40.
    assertEquals(55, open.getCenterX());
    assertTrue(open.isExpanded() && g.getCell(inner).isExpanded());
    assertTrue(g.isSelected(grp) && g.isSelected(inner));
    assertEquals(List.of(12, 12, 13, 12, 13, 13), eventTypes);
  }
}
