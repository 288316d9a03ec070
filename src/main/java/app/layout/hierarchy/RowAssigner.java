/*
 * Visits the out-edges of a grid node in order and gives each child that has no row in the map the
 * row of the child before it (row 0 for the first), so a child without a row stays in the current
 * row.
 */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.Node;

import java.util.function.Consumer;

class RowAssigner implements Consumer {
  private final BooleanMap rows;
  private int row;

  /** Assigns the rows of the grid placer's children in the given map. */
  RowAssigner(final GridNodePlacer placer, final BooleanMap rows) {
    this.rows = rows;
  }

  public void accept(final Object edge) {
    final Node child = ((Edge) edge).getTarget();
    if (rows.get(child) == null) {
      rows.set(child, Integer.valueOf(row));
    }
    row = rows.getInt(child);
  }
}
