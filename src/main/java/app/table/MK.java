/* Routing service: the obstacle map. */
package app.table;

public interface MK {
}
