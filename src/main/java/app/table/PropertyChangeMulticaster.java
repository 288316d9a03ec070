/*
 * Forwards each property change event to every listener held in this list, in index order; every
 * element must be a PropertyChangeListener or the cast fails.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

final class PropertyChangeMulticaster extends ArrayList implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent event) {
        boolean alternateFlow = LabelLayout.alternateFlow;
        for (int i = 0; i < size(); ++i) {
            ((PropertyChangeListener) get(i)).propertyChange(event);
            if (alternateFlow) return;
        }
    }
}
