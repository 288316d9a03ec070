/*
 * The host that view modes are installed on: a mode is activated when added and deactivated when
 * removed.
 */
package app.table;

public interface GraphController {
  void addViewMode(ViewMode mode);

  void removeViewMode(ViewMode mode);
}
