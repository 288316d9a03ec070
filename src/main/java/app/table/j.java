/* Routing service: the cost of one route. */
package app.table;

public interface j {
}
