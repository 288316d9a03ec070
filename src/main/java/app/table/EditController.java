/* The editing mode of a view. It owns the edge creation mode. */
package app.table;

public class EditController extends ViewMode {
  private final EdgeCreationMode edgeMode;

  public EditController(final EdgeCreationMode edgeMode) {
    this.edgeMode = edgeMode;
  }

  public InputMode getEdgeMode() {
    return edgeMode;
  }
}
