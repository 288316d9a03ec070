/*
 * Checks the graph's undo history. The edge creation bracketed by beginChange and endChange is one
 * entry, and each selection change is another. undo and redo step through them in order and return
 * false once nothing is left. Undoing a deselection restores the selection.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EditorActionTest {

  @Test
  void theGraphsHistoryUndoesAndRedoesItsChanges() {
    EditableGraph g = new EditableGraph();
    Node a = g.createNode();
    Node b = g.createNode();
    List events = new ArrayList();
    g.addGraphListener(e -> events.add(e.getType()));
    g.beginChange();
    Edge e = g.createEdge(a, b);
    g.endChange();
    g.setSelected(a, true);
    g.getRealizerOwner(e).setSelected(true);

    // The latest entry, the edge's selection, is undone first; the node's selection follows.
    assertTrue(g.undo());
    assertFalse(g.getRealizerOwner(e).isSelected());
    g.undo();
    assertFalse(g.isSelected(a));
    // Cleared so that the list holds only the events fired by undoing, and then redoing, the
    // bracketed creation.
    events.clear();
    g.undo();
    assertFalse(g.getEdges().valid());
    assertEquals(List.of(12, 5, 13), events);
    assertFalse(g.undo());

    g.redo();
    assertTrue(g.getEdges().valid());
    assertEquals(List.of(12, 5, 13, 12, 7, 13), events);
    // Two further redos restore both selections, after which a fourth redo finds nothing left.
    g.redo();
    g.redo();
    assertTrue(g.isSelected(a) && g.getRealizerOwner(e).isSelected());
    assertFalse(g.redo());

    // undoing a deselection selects again
    g.setSelected(a, false);
    g.getRealizerOwner(e).setSelected(false);
    g.undo();
    g.undo();
    assertTrue(g.isSelected(a) && g.getRealizerOwner(e).isSelected());
  }
}
