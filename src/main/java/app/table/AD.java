/* Routing service: the route validator. */
package app.table;

public interface AD {
}
