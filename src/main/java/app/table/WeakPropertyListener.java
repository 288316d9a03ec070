/*
 * Applies an edited string to a label item without keeping the item, its graph or its handler
 * alive. Each reference is weak and is read only when an event arrives. If the graph or item has
 * been collected, the event is ignored. A cleared handler behaves like a null one: the text is
 * then set directly. The update runs inside a begin/end change bracket on the graph, after the
 * label's node or edge has been recorded.
 */
package app.table;

import app.graph.EdgeList;
import app.graph.NodeList;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

/**
 * Property change listener that applies a new string value to a weakly
 * referenced item.
 */
class WeakPropertyListener implements PropertyChangeListener {
    private final WeakReference handlerRef;
    private final WeakReference graphRef;

    private final WeakReference itemRef;

    /**
     * Register a specific item and a handler to use for
     * applying changes.
     * @param handler a handler that applies the value to the given item,
     * or null to set the value directly.
     * @param owner the graph possessing that item
     * @param item the item to change
     */
    WeakPropertyListener(ItemValueAction handler, EditableGraph owner, LabelItem item) {
        // A null handler also yields a reference whose get() returns null, the same as a collected
        // handler.
        this.handlerRef = new WeakReference(handler);
        this.graphRef = new WeakReference(owner);
        this.itemRef = new WeakReference(item);
    }

    /**
     * Applies the new value of the event to the referenced item.
     * @param evt the event carrying the new string value.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        applyChange(
                (ItemValueAction) handlerRef.get(),
                (EditableGraph) graphRef.get(),
                (LabelItem) itemRef.get(),
                (String) evt.getNewValue());
    }

    /**
     * Applies the given change.
     * @param handler the handler that applies the change, may be null
     * @param owner the graph possessing the item
     * @param item the item to apply the change to
     * @param newValue the new value
     */
    private static void applyChange(ItemValueAction handler, EditableGraph owner, LabelItem item,
            String newValue) {
        boolean alternateFlow = LabelLayout.alternateFlow;
        if (null != owner && null != item) {
            // endChange sits in a finally block, so the bracket is closed even if recording or
            // applying the value throws.
            owner.beginChange();
            try {
                // Only node and edge label items have their owner recorded; any other LabelItem is
                // changed without a record.
                if (item instanceof NodeLabelItem) {
                    owner.recordNodes((new NodeList(((NodeLabelItem) item).getNode())).nodes());
                } else if (item instanceof EdgeLabelItem) {
                    owner.recordEdges((new EdgeList(((EdgeLabelItem) item).getEdge())).edges());
                }
                if (null == handler) {
                    item.setText(newValue);
                    if (alternateFlow) handler.applyValue(item, newValue);
                } else {
                    handler.applyValue(item, newValue);
                }
            } finally {
                owner.endChange();
            }
        }
    }

}
