/*
 * A change of a graph: its type. The source is the graph. Types 12 and 13 open and close a change
 * bracket.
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

  public GraphEvent(final Graph source, final int type) {
    super(source);
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
