/* Reads per-node flags that the graph holds under a key. */
package app.layout.hierarchy;

import app.graph.BooleanMap;
import app.graph.Node;

final class NodeFlags {
  private NodeFlags() {
  }

  /** True when the graph's map under the key marks the node; false for a null key or no map. */
  static boolean isMarked(final Node n, final Object key) {
    if (key == null) {
      return false;
    }
    final BooleanMap flags = n.graph().getMap(key);
    return flags != null && flags.getBool(n);
  }
}
