/*
 * Keeps a GraphBinding following the current graph. It reacts only to events for the property
 * named "Graph2D", ignoring all others. It detaches the old graph first, when there is one, then
 * attaches the new one and refreshes the binding, so the binding is never tied to both graphs
 * after the event.
 */
package app.table;

import app.support.KeyChain;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a <code>GraphBinding</code> attached to the current graph.
 * @see GraphBinding
 */
class Graph2DChangeListener implements PropertyChangeListener {
	private static final long key = KeyChain.link(3350782357798823947L, 695800225273575153L, null).advance(270608723672646L);
    /**
     * The binding that this listener is used for.
     */
    private final GraphBinding owner;

    /**
     * Creates a new listener instance for the specified binding.
     * @param owner the binding using this listener.
     */
    Graph2DChangeListener(GraphBinding owner) {
        this.owner = owner;
    }

    /**
     * Detaches the old graph, attaches the new one and refreshes the binding.
     * @param evt the event with information about the changed property. This implementation
     * only reacts on changes to the property &quot;Graph2D&quot;.
     */
	public void propertyChange(PropertyChangeEvent evt) {
    	long derivedKey = key ^ 0x3773d9492dbdL;
		if ("Graph2D".equals(evt.getPropertyName())) { //$NON-NLS-1$
            final EditableGraph oldGraph = (EditableGraph) evt.getOldValue();
            final EditableGraph newGraph = (EditableGraph) evt.getNewValue();
    		// The old value is null when no graph was set before, so there is nothing to detach.
    		if (null != oldGraph) {
    			owner.detach(oldGraph);
    		}
            // Called even when the new value is null, so the binding is always told the current
            // graph.
            owner.attach(newGraph);
            owner.refresh();
        }
    }
}
