/* Port component: finds the hot spots of a port. */
package app.table;

public interface PortHotSpotHandler {
}
