/* A view that can be the current view, and on which listeners can be registered. */
package app.table;

import java.beans.PropertyChangeListener;

public interface ViewComponent {
  void addPropertyChangeListener(PropertyChangeListener l);

  void removePropertyChangeListener(PropertyChangeListener l);
}
