/*
 * The command support of a GraphView, which creates it. It puts the view's actions into the
 * view's action map: the RerouteAction under REROUTE, under EDIT_LABEL (key F2) a BoundAction
 * that executes command 1, editing the target's label through the support's DelegatingTargetAction,
 * and that DelegatingTargetAction itself under EDIT_TEXT. The target of an event is its source when
 * that is a target, else the label of the first selected node, else of the first selected edge.
 */
package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ActionSupport {
  public static final Object REROUTE = "Reroute";
  public static final Object EDIT_LABEL = "Edit Label";
  public static final Object EDIT_TEXT = "Edit Text";

  final GraphView view;
  final Action editLabelAction = new BoundAction(this, EDIT_LABEL.toString());
  final ItemValueAction editTextAction = new DelegatingTargetAction(this);

  ActionSupport(final GraphView view) {
    this.view = view;
    view.getActionMap().put(REROUTE, new RerouteAction(view));
    view.getActionMap().put(EDIT_LABEL, editLabelAction);
    view.getActionMap().put(EDIT_TEXT, editTextAction);
    view.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), EDIT_LABEL);
  }

  /** The fallback view when it is not null, else the view the event's source is in, or null. */
  static GraphView getView(final ActionEvent event, final GraphView fallback) {
    if (fallback != null || !(event.getSource() instanceof Component)) {
      return fallback;
    }
    final Component source = (Component) event.getSource();
    return source instanceof GraphView ? (GraphView) source
        : (GraphView) SwingUtilities.getAncestorOfClass(GraphView.class, source);
  }

  public ActionTarget getTarget(final ActionEvent event) {
    if (event.getSource() instanceof ActionTarget) {
      return (ActionTarget) event.getSource();
    }
    final EditableGraph graph = view.getGraph();
    final NodeCursor nodes = graph.selectedNodes();
    if (nodes.valid()) {
      return graph.getLabel(nodes.node());
    }
    for (EdgeCursor c = graph.getEdges(); c.valid(); c.next()) {
      if (graph.getRealizerOwner(c.edge()).isSelected()) {
        return graph.getLabel(c.edge());
      }
    }
    return null;
  }

  /** Executes the command with the code on the target; code 1 edits a label. True if it ran. */
  public boolean execute(final byte code, final ActionTarget target) {
    if (code != 1 || !(target instanceof LabelItem)) {
      return false;
    }
    editTextAction.edit(view, (LabelItem) target);
    return true;
  }
}
