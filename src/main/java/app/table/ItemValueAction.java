/*
 * Edits the text of a label item. Fired, it resolves its target and, for a label item, opens an
 * editor on the item's text over the event's view. Committing the editor (Enter) hands the new
 * text first to a WeakPropertyListener, which applies it with applyValue in a change bracket of
 * the item's graph, then closes the editor.
 */
package app.table;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JFormattedTextField;

abstract class ItemValueAction extends AbstractAction {

  protected abstract ActionTarget resolveTarget(ActionEvent event);

  public void actionPerformed(final ActionEvent event) {
    final ActionTarget target = resolveTarget(event);
    if (target instanceof LabelItem) {
      edit(ActionSupport.getView(event, null), (LabelItem) target);
    }
  }

  /** Opens an editor on the item's text, shown at the item on the view when there is one. */
  JFormattedTextField edit(final GraphView view, final LabelItem item) {
    final JFormattedTextField editor = new JFormattedTextField(item.getText());
    final PropertyChangeMulticaster commit = new PropertyChangeMulticaster();
    commit.add(new WeakPropertyListener(this, item.graph, item));
    commit.add((PropertyChangeListener) e -> {
      final Container parent = editor.getParent();
      if (parent != null) {
        parent.remove(editor);
        parent.repaint();
      }
    });
    editor.addPropertyChangeListener("value", commit);
    if (view != null) {
      final ViewCanvas canvas = GraphView.getCanvas(view);
      editor.setBounds((int) (item.x * view.getZoom()) - canvas.viewPoint.x, (int) (item.y * view.getZoom()) - canvas.viewPoint.y,
          Math.max(80, editor.getPreferredSize().width), editor.getPreferredSize().height);
      canvas.add(editor);
      editor.requestFocusInWindow();
    }
    return editor;
  }

  /** Applies the committed text to the item. */
  void applyValue(final LabelItem item, final String value) {
    item.setText(value);
  }
}
