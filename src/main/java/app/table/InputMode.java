/* A mode of a view: activate starts or stops its hearing of the view's input. */
package app.table;

public interface InputMode {
  void activate(boolean active);
}
