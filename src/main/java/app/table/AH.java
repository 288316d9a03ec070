/* Routing service: the spacing rules. */
package app.table;

public interface AH {
}
