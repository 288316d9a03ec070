/* What lies at a world point of a view: the topmost node whose cell contains it, or none. */
package app.table;

import app.graph.Node;
import app.graph.NodeCursor;

public class HitResult {
  private final Node node;

  HitResult(final GraphView view, final double x, final double y) {
    Node hit = null;
    // cells are painted in graph order, so the last one that contains the point is on top
    for (NodeCursor c = view.getGraph().nodes(); c.valid(); c.next()) {
      final Cell cell = view.getGraph().getCell(c.node());
      if (x >= cell.getX() && x <= cell.getX() + cell.getWidth() && y >= cell.getY()
          && y <= cell.getY() + cell.getHeight()) {
        hit = c.node();
      }
    }
    node = hit;
  }

  public boolean hasNode() {
    return node != null;
  }

  public Node getNode() {
    return node;
  }
}
