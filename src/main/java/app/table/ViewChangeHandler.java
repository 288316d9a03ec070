/*
 * Follows current-view changes for a ViewTracker, moving its registration while it is active.
 */
package app.table;

/**
 * Moves the registration from the old view to the new one when the current
 * view changes.
 */
class ViewChangeHandler implements CurrentViewListener {

  private final ViewTracker owner;

  ViewChangeHandler(final ViewTracker owner) {
    this.owner = owner;
  }

  public void currentViewChanged(final ViewComponent view) {
    // The registration moves only while the tracker is active. The new view is always recorded, so
    // a later activation registers with the right view.
    if (ViewTracker.isActive(owner)) {
      owner.unregisterFrom(ViewTracker.getCurrentView(owner));
      owner.registerWith(view);
    }
    ViewTracker.setCurrentView(owner, view);
  }

}
