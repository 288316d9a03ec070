/* Walks a snapshot of nodes. */
package app.graph;

import java.util.Collection;

public class NodeCursor extends Cursor {
  public NodeCursor(final Collection nodes) {
    super(nodes);
  }

  public Node node() {
    return (Node) current();
  }
}
