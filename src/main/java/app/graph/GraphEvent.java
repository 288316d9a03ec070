/*
 * A change of a graph: its type, and the node or edge it concerns. The source is the graph.
 * Types 12 and 13 open and close a change bracket.
 */
package app.graph;

import java.util.EventObject;

public class GraphEvent extends EventObject {
  public static final int NODE_CREATED = 0;
  public static final int EDGE_CREATED = 1;
  public static final int NODE_REMOVED = 3;
  public static final int EDGE_REMOVED = 5;
  public static final int EDGE_REINSERTED = 7;
  public static final int EDGE_CHANGED = 10;
  public static final int BEGIN_CHANGE = 12;
  public static final int END_CHANGE = 13;

  private final int type;
  private final Object item;

  public GraphEvent(final Graph source, final int type, final Object item) {
    super(source);
    this.type = type;
    this.item = item;
  }

  public int getType() {
    return type;
  }

  public Object getItem() {
    return item;
  }
}
