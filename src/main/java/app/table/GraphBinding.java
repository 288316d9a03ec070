/*
 * Binds a GraphSelectionListener to the current graph of a view: it hears that graph's changes and
 * selection, and follows the view to each new graph. refresh lets it catch up with the graph.
 */
package app.table;

public class GraphBinding {
  private final GraphSelectionListener listener;
  private EditableGraph graph;

  public GraphBinding(final GraphView view, final GraphSelectionListener listener) {
    this.listener = listener;
    view.addPropertyChangeListener(new Graph2DChangeListener(this));
    attach(view.getGraph());
  }

  void attach(final EditableGraph graph) {
    this.graph = graph;
    if (graph != null) {
      graph.addGraphListener(listener);
      graph.addSelectionListener(listener);
    }
  }

  /** Unbinds the graph; a change bracket of it left open no longer holds the listener back. */
  void detach(final EditableGraph graph) {
    graph.removeGraphListener(listener);
    graph.removeSelectionListener(listener);
    listener.depth = 0;
    listener.selectionPending = false;
    if (this.graph == graph) {
      this.graph = null;
    }
  }

  /** Tells the listener the selection of the bound graph, if there is one. */
  void refresh() {
    if (graph != null) {
      listener.fireSelection(graph);
    }
  }
}
