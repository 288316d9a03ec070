/* The bend list of an edge's visual, in order from source to target. */
package app.table;

public interface EdgeRealizer {
  boolean isEmpty();

  int size();
}
