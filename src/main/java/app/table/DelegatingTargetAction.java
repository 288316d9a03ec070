/*
 * ItemValueAction that leaves target lookup to the owning ActionSupport, so the owner decides
 * which target each event applies to.
 */
package app.table;

import java.awt.event.ActionEvent;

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
}
