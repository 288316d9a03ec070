/*
 * Drives the view's label-editing actions through ActionSupport. With nothing selected, no target
 * resolves and execute returns false. EDIT_LABEL on a selected edge opens a formatted text field
 * on the canvas showing the edge's text. With node a also selected, EDIT_TEXT opens a second
 * editor; committing it writes the node's label and removes that editor from the canvas.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.graph.Edge;
import app.graph.Node;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;

class BoundActionTest {

  @Test
  void viewActionsEditTheLabelOfTheResolvedTarget() throws Exception {
    EditableGraph g = new EditableGraph();
    Node a = g.createNode();
    Edge e = g.createEdge(a, g.createNode());
    GraphView view = new GraphView(g);
    ActionSupport support = view.getActionSupport();
    ViewCanvas canvas = GraphView.getCanvas(view);
    ActionEvent event = new ActionEvent(view, 0, null);
    // No element is selected yet, so the target resolved from the event gives execute nothing to
    // act on.
    assertFalse(support.execute((byte) 1, support.getTarget(event)));

    g.getRealizerOwner(e).setSelected(true);
    g.getLabel(e).setText("edge");
    view.getActionMap().get(ActionSupport.EDIT_LABEL).actionPerformed(event);
    JFormattedTextField editor = (JFormattedTextField) canvas.getComponent(0);
    assertEquals("edge", editor.getText());

    g.setSelected(a, true);
    view.getActionMap().get(ActionSupport.EDIT_TEXT).actionPerformed(event);
    assertEquals(2, canvas.getComponentCount());
    editor = (JFormattedTextField) canvas.getComponent(1);
    editor.setText("node");
    editor.commitEdit();
    assertEquals("node", g.getLabel(a).getText());
    assertEquals(1, canvas.getComponentCount());
    // Once the edit is committed, the target resolved from the view event is the node's label.
    assertSame(g.getLabel(a), support.getTarget(event));

    // An event whose source is the label itself resolves to that label, so the new editor opens
    // showing its current text "node".
    view.getActionMap().get(ActionSupport.EDIT_TEXT).actionPerformed(new ActionEvent(g.getLabel(a), 0, null));
    assertEquals("node", ((JFormattedTextField) canvas.getComponent(1)).getText());
  }
}
