/*
 * The data the child comparators read: each node's NodeData with its rank, and the priorities,
 * both given as graph data (RANK_KEY, PRIORITY_KEY). createComparator orders by priority with a
 * tolerance (TolerantNodeComparator) when priorities are given, else by rank (NodeOrderComparator).
 */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.Node;
import app.layout.LayoutState;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class NodeDataProvider {
  public static final Object RANK_KEY = "NodeDataProvider.RANK_KEY";
  public static final Object PRIORITY_KEY = "NodeDataProvider.PRIORITY_KEY";

  private final LayoutState state;
  private final BooleanMap priorities;
  private final Map data = new HashMap();

  public NodeDataProvider(final LayoutState state) {
    this.state = state;
    this.priorities = state.getMap(PRIORITY_KEY);
  }

  NodeData getNodeData(final Node n) {
    NodeData d = (NodeData) data.get(n);
    if (d == null) {
      d = new NodeData(state, n);
      final BooleanMap ranks = state.getMap(RANK_KEY);
      d.rank = ranks != null ? ranks.getDouble(n) : 0;
      data.put(n, d);
    }
    return d;
  }

  /** The comparator to store for a node under LayoutRules.COMPARATOR_KEY. */
  public Comparator createComparator() {
    return priorities != null ? new TolerantNodeComparator(this) : new NodeOrderComparator(this);
  }

  static BooleanMap priorities(final NodeDataProvider p) {
    return p.priorities;
  }
}
