package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
    assertEquals(2, r.graphs.size());

    view.setGraph(g2);
    assertEquals(3, r.graphs.size());
    assertEquals(g2, r.graphs.get(2));
    g1.createNode();
    assertEquals(3, r.graphs.size());
    g2.createNode();
    assertEquals(4, r.graphs.size());
  }
}
