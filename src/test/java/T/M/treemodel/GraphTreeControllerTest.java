package T.M.treemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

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
  void detachMovesTheGroupUpAndShrinksAnUnlockedParent() {
    GraphTreeController tree = GraphTreeController.getInstance(g);
    assertSame(tree, GraphTreeController.getInstance(g));
    Node outer = box(0, 0, 200, 200);
    Node parent = box(0, 0, 200, 200);
    Node group = box(10, 10, 50, 50);
    Node member = box(20, 20, 10, 10);
    Node stays = box(100, 100, 30, 20);
    tree.setParent(parent, outer);
    tree.setParent(group, parent);
    tree.setParent(member, group);
    tree.setParent(stays, parent);

    tree.detach(group);
    assertEquals(outer, tree.getParent(group));
    assertEquals(group, tree.getParent(member));
    assertEquals(130.0, g.getTransform(parent).getX() + g.getTransform(parent).getWidth());
    assertEquals(100.0, g.getTransform(parent).getX());

    g.getCell(outer).getPathLock().setLocked(true);
    tree.detach(group);
    assertEquals(null, tree.getParent(group));
    assertEquals(200.0, g.getTransform(outer).getWidth());
    assertEquals(2, count(tree, tree.getRoot(g)));
  }

  private int count(GraphTreeController tree, Node group) {
    int n = 0;
    for (app.graph.NodeCursor c = tree.getChildren(group); c.valid(); c.next()) {
      n++;
    }
    return n;
  }
}
