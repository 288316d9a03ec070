package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.NodeIntMap;
import app.util.Mapper;

class MultiParentWeightMap extends Mapper {
  private final NodeIntMap multiParentMap;

  MultiParentWeightMap(final NodeIntMap multiParentMap) {
    this.multiParentMap = multiParentMap;
  }

  /*
   * Multi parent edges get a lower weight than other edges.
   */
  public double getDouble(final Object key) {
    // Example: a multi-parent edge gets weight 1, while every other edge gets 10.
    return MultiParentUtil.isMultiParent((Edge) key, multiParentMap) ? 1
        : 10;
  }
}
