/*
 * Undoable change whose redo begins a change on the graph and whose undo ends it, so the calls
 * must alternate to keep begin and end balanced.
 */
package app.table;

import app.graph.Graph;

class SessionAction extends UndoableChange {
    private Graph graph;

    /**
     * Constructs a new action.
     * @param graph the graph whose change redo begins and undo ends
     */
    SessionAction(Graph graph) {
        this.graph = graph;
    }

    /**
     * Redoes the change by beginning a change on the graph.
     */
    public void redo() {
        graph.beginChange();
    }

    /**
     * Undoes the change by ending a change on the graph.
     */
    public void undo() {
        graph.endChange();
    }
}
