/*
 * The mode that creates edges: a left press on a node it accepts as a source starts an edge, and a
 * left release on a node ends it there. It accepts every node; subclasses narrow that.
 */
package app.table;

import app.graph.Node;

public class EdgeCreationMode extends ViewMode {
  private Node source;

  /** What lies at the world point of the mode's view. */
  public HitResult hitTest(final double x, final double y) {
    return new HitResult(view, x, y);
  }

  /** Whether an edge may start at the node, pressed at the world point (x, y). */
  public boolean acceptSourceNode(final Node node, final double x, final double y) {
    return true;
  }

  public void mousePressedLeft(final double x, final double y) {
    final Node node = hitTest(x, y).getNode();
    source = node != null && acceptSourceNode(node, x, y) ? node : null;
  }

  public void mouseReleasedLeft(final double x, final double y) {
    final Node target = hitTest(x, y).getNode();
    if (source != null && target != null) {
      view.getGraph().createEdge(source, target);
      view.getGraph().updateViews();
    }
    source = null;
  }
}
