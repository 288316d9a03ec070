/*
 * Undoable change whose redo begins a change on the graph and whose undo ends it, so the calls
 * must alternate to keep begin and end balanced.
 */
package app.table;

import app.graph.Graph;

class SessionAction extends UndoableChange {
    private Graph transaction;

    /**
     * Constructs a new action.
     * @param transaction Graph transaction
     */
    SessionAction(Graph transaction) {
        this.transaction = transaction;
    }

    /**
     * Redoes the change by beginning a change on the graph.
     */
    public void redo() {
        transaction.beginChange();
    }

    /**
     * Undoes the change by ending a change on the graph.
     */
    public void undo() {
        transaction.endChange();
    }
}
