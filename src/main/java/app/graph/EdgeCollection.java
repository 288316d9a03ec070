/* A collection of nodes, filled from a cursor or another collection. */
package app.graph;

import java.util.Collection;

public class EdgeCollection extends NodeList {
  public EdgeCollection() {
  }

  public EdgeCollection(final NodeCursor c) {
    for (; c.valid(); c.next()) {
      add(c.node());
    }
  }

  public EdgeCollection(final Collection c) {
    super(c);
  }
}
