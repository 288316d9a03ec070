/* Routing service: the route finder. */
package app.table;

public interface rT {
}
