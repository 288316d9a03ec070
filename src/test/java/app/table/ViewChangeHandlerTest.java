/*
 * Checks that the tracker keeps its listener on the current view only while active: the listener
 * moves with view changes, is removed on deactivation and is added to the latest view on
 * reactivation.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeListener;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ViewChangeHandlerTest {

  private final PropertyChangeListener listener = e -> { };

  private boolean on(GraphView v) {
    return Arrays.asList(v.getPropertyChangeListeners()).contains(listener);
  }

  @Test
  void registrationFollowsTheCurrentViewWhileActive() {
    GraphView v1 = new GraphView(new EditableGraph());
    GraphView v2 = new GraphView(new EditableGraph());
    ViewTracker tracker = new ViewTracker(listener);
    CurrentViewListener views = tracker.getViewListener();
    // A view change while inactive registers nothing, yet it is remembered for the next
    // activation.
    views.currentViewChanged(v1);
    assertEquals(false, on(v1));
    tracker.setActive(true);
    assertEquals(true, on(v1));
    views.currentViewChanged(v2);
    assertEquals(false, on(v1));
    assertEquals(true, on(v2));
    tracker.setActive(false);
    views.currentViewChanged(v1);
    assertEquals(false, on(v1) || on(v2));
    tracker.setActive(true);
    assertEquals(true, on(v1));
  }
}
