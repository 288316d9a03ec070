package T.M.treemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;
import app.table.EditableGraph;

import org.junit.jupiter.api.Test;

class GraphTreeControllerTest {

  private final EditableGraph g = new EditableGraph();

  private Node box(double x, double y, double w, double h) {
    Node n = g.createNode();
    g.getTransform(n).setTranslation(x, y);
    g.getTransform(n).setScale(w, h);
    return n;
  }

  @Test
  void detachMovesTheGroupUpAndLeavesALockedParentItsBox() {
    GraphTreeController tree = GraphTreeController.getInstance(g);
    Node outer = box(0, 0, 200, 200);
    Node parent = box(0, 0, 200, 200);
    Node group = box(10, 10, 50, 50);
    Node member = box(20, 20, 10, 10);
    Node stays = box(100, 100, 30, 20);
    tree.setParent(parent, outer);
    tree.setParent(group, parent);
    tree.setParent(member, group);
    tree.setParent(stays, parent);
    g.getCell(parent).getPathLock().setLocked(true);

    tree.detach(group);
    assertEquals(outer, tree.getParent(group));
    assertEquals(group, tree.getParent(member));
    assertEquals(200.0, g.getTransform(parent).getWidth());
  }
}
