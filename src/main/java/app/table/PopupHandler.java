/* Supplies the popup menu for a node, an edge, or (both null) the empty background. */
package app.table;

import app.graph.Edge;
import app.graph.Node;

import javax.swing.JPopupMenu;

public interface PopupHandler {
  /** The menu to show, or null for none. */
  JPopupMenu getPopup(Node node, Edge edge);
}
