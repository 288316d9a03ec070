/* A list of nodes. */
package app.graph;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Nodes in an ArrayList, started empty, from one node or from a collection; nodes() walks a
 * snapshot that later list changes leave alone.
 */
public class NodeList extends ArrayList {
  public NodeList() {
  }

  public NodeList(final Node n) {
    add(n);
  }

  public NodeList(final Collection c) {
    super(c);
  }

  public NodeCursor nodes() {
    return new NodeCursor(this);
  }
}
