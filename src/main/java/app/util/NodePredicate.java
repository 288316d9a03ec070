/* Tells whether an item is accepted. */
package app.util;

public interface NodePredicate {
  boolean matches(Object item);
}
