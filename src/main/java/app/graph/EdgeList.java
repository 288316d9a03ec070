/* A list of edges. */
package app.graph;

import java.util.ArrayList;

/**
 * Edges in an ArrayList; edges() walks a snapshot, which later changes to the list leave alone.
 */
public class EdgeList extends ArrayList {
  public EdgeList() {
  }

  public EdgeList(final Edge e) {
    add(e);
  }

  public EdgeCursor edges() {
    return new EdgeCursor(this);
  }
}
