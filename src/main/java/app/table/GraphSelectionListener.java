/*
 * Collapses bursts of graph and selection events into single fireSelection calls. BEGIN_CHANGE
 * and END_CHANGE events raise and lower a depth counter, and while depth is above zero other changes only set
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
      case app.graph.GraphEvent.BEGIN_CHANGE:
        ++this.depth;
        if (!enabled) {
          return;
        }
      // Firing only at depth zero means nested BEGIN_CHANGE/END_CHANGE pairs yield one call, at
      // the outermost END_CHANGE.
      case app.graph.GraphEvent.END_CHANGE:
        --this.depth;
        if (!this.selectionPending || this.depth != 0) {
          return;
        }

        this.fireSelection((EditableGraph)event.getSource());
        this.selectionPending = false;
        if (!enabled) {
          return;
        }
      case app.graph.GraphEvent.NODE_CREATED:
      case app.graph.GraphEvent.EDGE_CREATED:
      case app.graph.GraphEvent.NODE_REMOVED:
      case app.graph.GraphEvent.EDGE_REMOVED:
      case 6:
      case app.graph.GraphEvent.EDGE_REINSERTED:
      case app.graph.GraphEvent.EDGE_CHANGED:
      case 11:
        this.selectionPending = true;
        if (this.depth == 0) {
          this.fireSelection((EditableGraph)event.getSource());
          this.selectionPending = false;
        }
    }

  }
}
