/* Port component: handles the selection of a port. */
package app.table;

public interface PortSelectionHandler {
}
