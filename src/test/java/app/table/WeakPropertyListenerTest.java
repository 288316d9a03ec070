/*
 * Checks that committing an editor from an item value action applies the value in one recorded
 * step that one undo reverses, and that a weak property listener writes a value change into the
 * label, dropping it when given no graph.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;

class WeakPropertyListenerTest {

  @Test
  void committedTextReachesTheLabelInOneRecordedBracket() throws Exception {
    EditableGraph g = new EditableGraph();
    Node n = g.createNode();
    LabelItem label = g.getLabel(n);
    List events = new ArrayList();
    g.addGraphListener(e -> events.add(e.getType()));
    ItemValueAction action = new ItemValueAction() {
      protected ActionTarget resolveTarget(ActionEvent event) {
        return null;
      }

      // Changes both the text and the cell width, so the single undo below has to revert two
      // edits.
      void applyValue(LabelItem item, String value) {
        item.setText(value.toUpperCase());
        g.getCell(n).setScale(value.length(), 1);
      }
    };
    JFormattedTextField editor = action.edit(null, label);
    editor.setText("abc");
    editor.commitEdit();
    assertEquals("ABC", label.getText());
    assertEquals(List.of(12, 13), events);
    g.undo();
    assertEquals("", label.getText());
    assertEquals(0, g.getCell(n).getWidth());

    // With a graph, the new value becomes the text directly; with a null graph the event changes
    // nothing.
    new WeakPropertyListener(null, g, label).propertyChange(new PropertyChangeEvent(this, "value", null, "direct"));
    assertEquals("direct", label.getText());
    new WeakPropertyListener(null, null, label).propertyChange(new PropertyChangeEvent(this, "value", null, "gone"));
    assertEquals("direct", label.getText());
  }
}
