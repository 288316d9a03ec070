/* Port component: keeps the user data of a port. */
package app.table;

public interface PortUserDataHandler {
}
