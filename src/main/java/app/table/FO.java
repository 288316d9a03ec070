/* Routing service: the bend handler, which every configuration must hold. */
package app.table;

public interface FO {
}
