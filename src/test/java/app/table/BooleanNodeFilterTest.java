/*
 * Checks that EdgeSelector's filter, stored as the graph map "selected", answers true only for a
 * selected edge and false for a node even when that node is selected. Also checks that
 * NodeAcceptor's predicate matches the selected node and not the other.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.util.NodePredicate;

import org.junit.jupiter.api.Test;

class BooleanNodeFilterTest {

  @Test
  void filtersAnswerWithTheirOwnersVerdict() {
    EditableGraph g = new EditableGraph();
    Node a = g.createNode();
    Node b = g.createNode();
    Edge e = g.createEdge(a, b);
    Edge f = g.createEdge(b, a);
    g.getRealizerOwner(e).setSelected(true);
    g.setSelected(a, true);
    g.putMap("selected", new EdgeSelector(g).getFilter());
    assertTrue(g.getMap("selected").getBool(e));
    assertFalse(g.getMap("selected").getBool(f));
    assertFalse(g.getMap("selected").getBool(a));

    NodePredicate p = new NodeAcceptor().filterFor(g);
    assertTrue(p.matches(a));
    assertFalse(p.matches(b));
  }
}
