/* Routing service: the canvas a configuration routes on. */
package app.table;

public interface M {
}
