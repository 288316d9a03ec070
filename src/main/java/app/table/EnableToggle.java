/*
 * Reversible step for a Switchable. apply sets its selection to the stored flag, and revert sets it
 * to the opposite, the state before the step.
 */
package app.table;

final class EnableToggle implements Reversible {

  private final Switchable target;

  private final boolean enabled;

  EnableToggle(final Switchable target, final boolean enabled) {
    this.target = target;
    this.enabled = enabled;
  }

  public void revert() {
    target.setSelected(!enabled);
  }

  public void apply() {
    target.setSelected(enabled);
  }

}
