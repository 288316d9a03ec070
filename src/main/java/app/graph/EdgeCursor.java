/* Walks a snapshot of edges, so the edges may be moved while it walks. */
package app.graph;

import java.util.Collection;

public class EdgeCursor extends Cursor {
  public EdgeCursor(final Collection edges) {
    super(edges);
  }

  public Edge edge() {
    return (Edge) current();
  }
}
