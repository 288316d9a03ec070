/* The rows of a grid when the graph holds none: every node is in row 0. */
package app.layout.hierarchy;

import app.util.Mapper;

class RowDefaults extends Mapper {
  private static final Integer FIRST_ROW = Integer.valueOf(0);

  /** The row set for the node, or row 0. */
  public Object get(final Object key) {
    final Object row = super.get(key);
    return row != null ? row : FIRST_ROW;
  }
}
