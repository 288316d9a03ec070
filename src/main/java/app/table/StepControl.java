/* Holds a step width and owns the action that halves it. */
package app.table;

import javax.swing.Action;

public class StepControl {
  private double step;
  private final Action halfStepAction = new HalfStepAction(this, "Half Step");

  public StepControl(final double step) {
    this.step = step;
  }

  public double getStep() {
    return step;
  }

  public void setStep(final double step) {
    this.step = step;
  }

  public Action getHalfStepAction() {
    return halfStepAction;
  }
}
