/*
 * Drag and drop of edge templates. install makes the canvas of a view a drop target through a
 * DropHandler; addDragSource makes a component start drags of a cell whose payload is an edge
 * template (an EdgeRealizerOwner), each drag ended by a DragEndReset. A template dropped on a node
 * that the view's edge creation mode accepts as a source (any node, without one) becomes an edge
 * from that node to a new node, placed and sized as the template's target is to its source, in
 * the template's colour; finishDrop selects that edge.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.util.List;

public class DropSupport {
  private final TransferHelper transferHelper = new TransferHelper(this);
  private boolean previewEnabled = true;
  private Cell draggedCell;
  private EdgeRealizerOwner dragPayload;
  private EdgeRealizerOwner dropped;

  /** Makes the view's canvas a drop target for edge templates. */
  public void install(final GraphView view) {
    new DropTarget(GraphView.getCanvas(view), DnDConstants.ACTION_COPY, new DropHandler(this, view), true);
  }

  /** Makes the component start a drag of the cell, carrying the edge template, when dragged. */
  public void addDragSource(final Component component, final Cell cell, final EdgeRealizerOwner payload) {
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, DnDConstants.ACTION_COPY, e -> {
      draggedCell = cell;
      dragPayload = payload;
      e.startDrag(DragSource.DefaultCopyDrop, transferHelper, new DragEndReset(this, cell));
    });
  }

  /** Whether a drag over a view shows the target node and scrolls the view. */
  public boolean isPreviewEnabled() {
    return previewEnabled;
  }

  public void setPreviewEnabled(final boolean previewEnabled) {
    this.previewEnabled = previewEnabled;
  }

  /** The editing mode installed on the view, or null. */
  public EditController getEditController(final GraphView view) {
    final List modes = GraphView.getModes(view);
    for (int i = 0; i < modes.size(); i++) {
      if (modes.get(i) instanceof EditController) {
        return (EditController) modes.get(i);
      }
    }
    return null;
  }

  static HitResult findHit(final GraphView view, final double x, final double y) {
    return new HitResult(view, x, y);
  }

  /**
   * Creates the template's edge from the node at the world point (x, y); false when there is no
   * template or node there, or the view's edge creation mode does not accept the node as a source.
   */
  public boolean dropEdge(final GraphView view, final EdgeRealizerOwner template, final double x, final double y) {
    final HitResult hit = findHit(view, x, y);
    final EditController controller = getEditController(view);
    final InputMode mode = controller != null ? controller.getEdgeMode() : null;
    if (template == null || !hit.hasNode() || mode instanceof EdgeCreationMode
        && !((EdgeCreationMode) mode).acceptSourceNode(hit.getNode(), x, y)) {
      return false;
    }
    final EditableGraph graph = view.getGraph();
    final Edge edge = template.getEdge();
    final Cell from = template.getGraph().getCell(edge.source());
    final Cell to = template.getGraph().getCell(edge.getTarget());
    final Cell source = graph.getCell(hit.getNode());
    graph.beginUpdate();
    final Node target = graph.createNode();
    final Cell cell = graph.getCell(target);
    cell.setScale(to.getWidth(), to.getHeight());
    cell.setCenter(source.getCenterX() + to.getCenterX() - from.getCenterX(),
        source.getCenterY() + to.getCenterY() - from.getCenterY());
    dropped = graph.getRealizerOwner(graph.createEdge(hit.getNode(), target));
    dropped.setFillColor(template.getFillColor());
    graph.endUpdate();
    return true;
  }

  /** Selects the edge of the last drop and repaints the view. */
  public void finishDrop(final GraphView view) {
    if (dropped != null) {
      dropped.setSelected(true);
      dropped = null;
    }
    view.updateView();
  }

  static Cell getDraggedCell(final DropSupport s) { return s.draggedCell; }

  static void setDraggedCell(final DropSupport s, final Cell cell) { s.draggedCell = cell; }

  static EdgeRealizerOwner getDragPayload(final DropSupport s) { return s.dragPayload; }

  static void setDragPayload(final DropSupport s, final EdgeRealizerOwner payload) { s.dragPayload = payload; }

  static TransferHelper getTransferHelper(final DropSupport s) { return s.transferHelper; }
}
