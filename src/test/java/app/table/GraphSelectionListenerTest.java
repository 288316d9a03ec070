/*
 * Checks a GraphSelectionListener registered for both graph and selection events. It calls
 * fireSelection once per change made outside a bracket, not for a selection that does not change,
 * and once when the outermost of nested beginChange brackets ends.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphSelectionListenerTest {

  /**
   * Records the graph passed to each fireSelection call, in order.
   */
  static class Recorder extends GraphSelectionListener {
    final List graphs = new ArrayList();

    protected void fireSelection(EditableGraph graph) {
      graphs.add(graph);
    }
  }

  @Test
  void oneFireSelectionPerChangeAndPerOutermostBracket() {
    EditableGraph g = new EditableGraph();
    Recorder r = new Recorder();
    g.addGraphListener(r);
    g.addSelectionListener(r);
    Node n = g.createNode();
    assertEquals(1, r.graphs.size());
    g.setSelected(n, true);
    // Selecting an already selected node fires nothing more.
    g.setSelected(n, true);
    assertEquals(2, r.graphs.size());
    g.beginChange();
    g.beginChange();
    g.setSelected(n, false);
    g.createEdge(n, g.createNode());
    g.endChange();
    assertEquals(2, r.graphs.size());
    g.endChange();
    assertEquals(3, r.graphs.size());
    assertEquals(g, r.graphs.get(2));
  }
}
