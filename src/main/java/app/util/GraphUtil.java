/* Factories for the data maps of a layout. */
package app.util;

import app.graph.EdgeMap;
import app.graph.NodeMap;

public final class GraphUtil {
  private GraphUtil() {
  }

  /** An empty map from edges to points. */
  public static EdgeMap createPointMap() {
    return new EdgeMap();
  }

  /** An empty map from nodes to bend lists. */
  public static NodeMap createBendMap() {
    return new NodeMap();
  }
}
