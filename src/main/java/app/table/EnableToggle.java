/*
 * Reversible step for a Switchable. apply sets its selection to the stored flag, and revert sets it
 * to the opposite, the state before the step.
 */
package app.table;

final class EnableToggle implements Reversible {

  private final Switchable target;

  private final boolean selected;

  EnableToggle(final Switchable target, final boolean selected) {
    this.target = target;
    this.selected = selected;
  }

  public void revert() {
    target.setSelected(!selected);
  }

  public void apply() {
    target.setSelected(selected);
  }

}
