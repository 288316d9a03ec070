/* Hears which view has become the current one. */
package app.table;

public interface CurrentViewListener {
  void currentViewChanged(ViewComponent view);
}
