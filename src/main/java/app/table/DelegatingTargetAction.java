/*
 * ItemValueAction that leaves target lookup to the owning ActionSupport, so the owner decides
 * which target each event applies to. An event that names no view edits over the owner's view.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.JFormattedTextField;

class DelegatingTargetAction extends ItemValueAction {
	private final ActionSupport owner;

	DelegatingTargetAction(ActionSupport owner) {
		this.owner = owner;
	}

	/**
	 * Obtain the event target needed by this action.
	 * @param event the triggering event
	 * @return the target resolved by the owning action support.
	 */
	protected ActionTarget resolveTarget(ActionEvent event) {
		return owner.getTarget(event);
	}

	JFormattedTextField edit(GraphView view, LabelItem item) {
		return super.edit(view != null ? view : owner.view, item);
	}
}
