/*
 * Undoable change for one edge: redo reinserts the edge into the stored graph and undo removes it,
 * so undo and redo must alternate starting with undo.
 */
package app.table;

import app.graph.Edge;
import app.graph.Graph;

class EditorAction extends UndoableChange {
    Edge edge;
    Graph graph;

    /**
     * Constructs a new action for the given edge.
     */
    EditorAction(Graph graph, Edge edge) {
        this.edge = edge;
        this.graph = graph;
    }

    /**
     * Redoes the change.
     */
    public void redo() {
        graph.reinsertEdge(edge);
    }

    /**
     * Undoes the change represented by this action.
     */
    public void undo() {
        graph.removeEdge(edge);
    }
}
