/*
 * Reversible step for a Switchable. apply sets its selection to the stored flag, and revert always
 * clears the selection, whatever the flag is.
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
    target.setSelected(false);
  }

  public void apply() {
    target.setSelected(enabled);
  }

}
