/*
 * Swing action that, when fired, has its owner resolve the event's target and then execute on it
 * with code 1.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class BoundAction extends AbstractAction {
	private final ActionSupport owner;

	BoundAction(ActionSupport owner, String name) {
		super(name);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event) {
		owner.execute((byte) 1, owner.getTarget(event));
	}

}
