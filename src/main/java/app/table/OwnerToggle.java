/*
 * Reversible step for an EdgeRealizerOwner. apply sets its selection to the stored flag, and
 * revert sets it to the opposite, the state before the step.
 */
package app.table;

final class OwnerToggle implements Reversible {

  private final EdgeRealizerOwner owner;

  private final boolean enabled;

  OwnerToggle(final EdgeRealizerOwner owner, final boolean enabled) {
    this.owner = owner;
    this.enabled = enabled;
  }

  public void revert() {
    owner.setSelected(!enabled);
  }

  public void apply() {
    owner.setSelected(enabled);
  }

}
