/* Routing service: the routing rules. */
package app.table;

public interface MU {
}
