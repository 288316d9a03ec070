/* Routing service: the routing grid. */
package app.table;

public interface K1 {
}
