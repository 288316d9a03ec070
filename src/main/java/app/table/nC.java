/* Routing service: the routing costs. */
package app.table;

public interface nC {
}
