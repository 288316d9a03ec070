/* Routing service: the sink of routing events. */
package app.table;

public interface BW {
}
