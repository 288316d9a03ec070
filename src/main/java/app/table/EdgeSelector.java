/*
 * Selects the edges of a graph whose visual is selected. Its filter is the same verdict as a data
 * map: getBool is true for a selected edge and false for anything else.
 */
package app.table;

import app.graph.Edge;
import app.util.Mapper;

public class EdgeSelector {
  private final EditableGraph graph;
  private final Mapper filter = new BooleanNodeFilter(this);

  public EdgeSelector(final EditableGraph graph) {
    this.graph = graph;
  }

  public boolean accepts(final Edge edge) {
    return graph.getRealizerOwner(edge).isSelected();
  }

  public Mapper getFilter() {
    return filter;
  }
}
