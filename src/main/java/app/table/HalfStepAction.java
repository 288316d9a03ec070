/*
 * Swing action, labeled with the given name, that sets the owning StepControl's step to half its
 * current value each time it fires.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that halves the step of its owner.
 */
class HalfStepAction extends AbstractAction {

  private final StepControl owner;

  HalfStepAction(final StepControl owner, final String name) {
    super(name);
    this.owner = owner;
  }

  public void actionPerformed(final ActionEvent e) {
    owner.setStep(owner.getStep() / 2);
  }

}
