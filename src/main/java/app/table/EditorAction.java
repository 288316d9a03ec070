/*
 * Undoable change for one edge: redo reinserts the edge into the stored graph and undo removes it,
 * so undo and redo must alternate starting with undo.
 */
package app.table;

import app.graph.Edge;
import app.graph.Graph;

class EditorAction extends UndoableChange {
    Edge target;
    Graph undoManager;

    /**
     * Constructs a new action for the given edge.
     */
    EditorAction(Graph transaction, Edge stateChange) {
        this.target = stateChange;
        this.undoManager = transaction;
    }

    /**
     * Redoes the change.
     */
    public void redo() {
        undoManager.reinsertEdge(target);
    }

    /**
     * Undoes the change represented by this action.
     */
    public void undo() {
        undoManager.removeEdge(target);
    }
}
