/* Routing service: the renderer of routed paths. */
package app.table;

public interface f0 {
}
