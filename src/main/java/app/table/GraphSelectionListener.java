/*
 * Collapses bursts of graph and selection events into single fireSelection calls. Event types 12
 * and 13 raise and lower a depth counter, and while depth is above zero other changes only set
 * selectionPending. When depth returns to zero with a change pending, fireSelection runs once and
 * the flag clears. Subclasses override the empty fireSelection.
 */
package app.table;

/**
 * Convenience base class for {@link SelectionListener} implementations
 * that propagates selection in a way that does not result in massive
 * feedback loops.
 *
 */
public class GraphSelectionListener implements SelectionListener, app.graph.GraphListener {
  int depth = 0;
  boolean selectionPending = false;

  public void onGraph2DSelectionEvent(GraphSelectionEvent event) {
    this.selectionPending = true;
    if (this.depth == 0) {
      this.fireSelection(event.getGraph());
      this.selectionPending = false;
    }

  }

  protected void fireSelection(EditableGraph graph) {
  }

  public void onGraphEvent(app.graph.GraphEvent event) {
    boolean enabled = Cell.enabled;
    switch(event.getType()) {
      case 12:
        ++this.depth;
        if (!enabled) {
          return;
        }
      // Firing only at depth zero means nested 12/13 pairs yield one call, at the outermost 13.
      case 13:
        --this.depth;
        if (!this.selectionPending || this.depth != 0) {
          return;
        }

        this.fireSelection((EditableGraph)event.getSource());
        this.selectionPending = false;
        if (!enabled) {
          return;
        }
      case 0:
      case 1:
      case 3:
      case 5:
      case 6:
      case 7:
      case 10:
      case 11:
        this.selectionPending = true;
        if (this.depth == 0) {
          this.fireSelection((EditableGraph)event.getSource());
          this.selectionPending = false;
        }
    }

  }
}
