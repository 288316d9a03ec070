/*
 * Checks that a GraphBinding reports to its listener for whichever graph the view currently shows.
 * Switching graphs fires once with the new graph, and later changes to the old graph are ignored.
 * A switch made while the old graph has an open beginChange bracket leaves the listener reporting
 * changes of the new graph.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;

import org.junit.jupiter.api.Test;

class Graph2DChangeListenerTest {

  @Test
  void bindingFollowsTheViewsGraph() {
    EditableGraph g1 = new EditableGraph();
    EditableGraph g2 = new EditableGraph();
    GraphView view = new GraphView(g1);
    GraphSelectionListenerTest.Recorder r = new GraphSelectionListenerTest.Recorder();
    new GraphBinding(view, r);
    g1.setSelected(g1.createNode(), true);
    // Creating the node and selecting it each fire once.
    assertEquals(2, r.graphs.size());

    view.setGraph(g2);
    assertEquals(3, r.graphs.size());
    // The switch itself fires once, with the new graph g2.
    assertEquals(g2, r.graphs.get(2));
    g1.createNode();
    assertEquals(3, r.graphs.size());
    g2.createNode();
    assertEquals(4, r.graphs.size());
  }

  @Test
  void aSwitchInsideABracketLeavesTheListenerReporting() {
    EditableGraph g1 = new EditableGraph();
    EditableGraph g2 = new EditableGraph();
    Node n = g2.createNode();
    g2.setSelected(n, true);
    GraphView view = new GraphView(g1);
    GraphSelectionListenerTest.Recorder r = new GraphSelectionListenerTest.Recorder();
    new GraphBinding(view, r);
    g1.beginChange();
    g1.createNode();
    view.setGraph(g2);
    g1.endChange();
    g2.beginChange();
    g2.endChange();
    // So far only the switch has fired; closing g1's bracket and g2's empty bracket add nothing.
    assertEquals(1, r.graphs.size());
    g2.setSelected(n, false);
    g2.setSelected(g2.createNode(), true);
    // The deselection, the node creation and the new selection each fire once, giving 1 + 3 = 4.
    assertEquals(4, r.graphs.size());
  }
}
