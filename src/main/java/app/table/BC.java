/* Routing service: the routing options of a configuration. */
package app.table;

public interface BC {
}
