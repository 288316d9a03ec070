/*
 * Keeps a listener registered on the current view while active. Its CurrentViewListener, to be
 * subscribed to whatever announces the current view, moves the registration to each new view.
 */
package app.table;

import java.beans.PropertyChangeListener;

public class ViewTracker {
  private final PropertyChangeListener listener;
  private final CurrentViewListener viewListener = new ViewChangeHandler(this);
  private ViewComponent currentView;
  private boolean active;

  public ViewTracker(final PropertyChangeListener listener) {
    this.listener = listener;
  }

  /** The listener that tells this tracker of a new current view. */
  public CurrentViewListener getViewListener() {
    return viewListener;
  }

  /** Registers the listener on the current view, or takes it off. */
  public void setActive(final boolean active) {
    if (active != this.active) {
      this.active = active;
      if (active) {
        registerWith(currentView);
      } else {
        unregisterFrom(currentView);
      }
    }
  }

  void registerWith(final ViewComponent view) {
    if (view != null) {
      view.addPropertyChangeListener(listener);
    }
  }

  void unregisterFrom(final ViewComponent view) {
    if (view != null) {
      view.removePropertyChangeListener(listener);
    }
  }

  static boolean isActive(final ViewTracker t) { return t.active; }

  static ViewComponent getCurrentView(final ViewTracker t) { return t.currentView; }

  static void setCurrentView(final ViewTracker t, final ViewComponent view) { t.currentView = view; }
}
