/*
 * The mode that creates edges: it tells what lies at a point of its view and whether an edge may
 * start at a node. It accepts every node; subclasses narrow that.
 */
package app.table;

import app.graph.Node;

public class EdgeCreationMode extends ViewMode {
  /** What lies at the world point of the mode's view. */
  public HitResult hitTest(final double x, final double y) {
    return new HitResult(view, x, y);
  }

  /** Whether an edge may start at the node, pressed at the world point (x, y). */
  public boolean acceptSourceNode(final Node node, final double x, final double y) {
    return true;
  }
}
