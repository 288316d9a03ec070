/*
 * The editing mode of a view. It owns the edge creation mode, lends it its view and runs it while
 * it is active itself.
 */
package app.table;

public class EditController extends ViewMode {
  private final EdgeCreationMode edgeMode;

  public EditController(final EdgeCreationMode edgeMode) {
    this.edgeMode = edgeMode;
  }

  public InputMode getEdgeMode() {
    return edgeMode;
  }

  public void activate(final boolean active) {
    if (active) {
      edgeMode.view = view;
      edgeMode.activate(true);
    } else {
      edgeMode.activate(false);
      edgeMode.view = null;
    }
  }
}
