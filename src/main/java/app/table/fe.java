/* Routing service: the connection handler. */
package app.table;

public interface fe {
}
