/* Port component: tells whether a port contains a world point. */
package app.table;

public interface PortContainsTest {
  boolean contains(NodePort port, double x, double y);
}
