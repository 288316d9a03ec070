/* The bend points of an edge, in order from source to target. */
package app.graph;

import java.util.Collection;
import java.util.LinkedList;

public class EdgeBag extends LinkedList {
  public EdgeBag() {
  }

  public EdgeBag(final Collection c) {
    super(c);
  }

  /** A copy of the points, which later changes to this bag leave alone. */
  public EdgeBag snapshot() {
    return new EdgeBag(this);
  }
}
