/* Port component: tests a port against a line. */
package app.table;

public interface PortIntersectionTest {
}
