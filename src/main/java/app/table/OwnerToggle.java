/*
 * Reversible step for an EdgeRealizerOwner. apply sets its selection to the stored flag, and
 * revert sets it to the opposite, the state before the step.
 */
package app.table;

final class OwnerToggle implements Reversible {

  private final EdgeRealizerOwner owner;

  private final boolean selected;

  OwnerToggle(final EdgeRealizerOwner owner, final boolean selected) {
    this.owner = owner;
    this.selected = selected;
  }

  public void revert() {
    owner.setSelected(!selected);
  }

  public void apply() {
    owner.setSelected(selected);
  }

}
