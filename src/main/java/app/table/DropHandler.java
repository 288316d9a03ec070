/*
 * Drop target for a GraphView that accepts dropped objects and hands them to DropSupport.dropEdge.
 * While previews are on, a NodeHighlight drawable marks the node under the cursor and a
 * DragScroller follows the drag. dragEnter installs the highlight and picks up the edge creation
 * mode, dragOver refreshes it, and dragExit or drop removes it. Whether a drag or drop is accepted
 * is decided by the transfer helper, independent of the preview.
 */
package app.table;

import app.graph.Node;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class DropHandler implements DropTargetListener {

  private final GraphView view;

  private final DragScroller scroller;

  private final NodeHighlight hover;

  private final DropSupport owner;

  public DropHandler(final DropSupport owner, final GraphView view) {
    this.owner = owner;
    this.view = view;
    scroller = new DragScroller(view);
    hover = new NodeHighlight(this);
    // The scroller is given the highlight, and updateHover calls its update on every hover change.
    scroller.register(hover);
  }

  private EdgeCreationMode edgeMode;

  public void dragEnter(final DropTargetDragEvent dtde) {
    if (owner.isPreviewEnabled()) {
      // Removing before adding keeps a single copy of the highlight when dragEnter fires again.
      view.removeDrawable(hover);
      view.addDrawable(hover);
      final EditController controller = owner.getEditController(view);
      if (controller != null) {
        final InputMode mode = controller.getEdgeMode();
        // edgeMode is only ever set here and cleared on exit or drop. A mode of any other kind
        // leaves the earlier value in place.
        if (mode instanceof EdgeCreationMode) {
          edgeMode = (EdgeCreationMode) mode;
        }
      }
      updateHover(dtde);
    }
    if (!DropSupport.getTransferHelper(owner).acceptsDrag(dtde)) {
      dtde.rejectDrag();
    }
  }

  public void dragOver(final DropTargetDragEvent dtde) {
    if (owner.isPreviewEnabled()) {
      updateHover(dtde);
    }
    if (!DropSupport.getTransferHelper(owner).acceptsDrag(dtde)) {
      dtde.rejectDrag();
    }
  }

  public void dropActionChanged(final DropTargetDragEvent dtde) {
    // do nothing
  }

  public void dragExit(final DropTargetEvent dte) {
    if (owner.isPreviewEnabled()) {
      edgeMode = null;
      view.removeDrawable(hover);
      view.updateView();
    }
  }

  public void drop(final DropTargetDropEvent e) {
    if (owner.isPreviewEnabled()) {
      edgeMode = null;
      view.removeDrawable(hover);
      view.updateView();
    }
    if (DropSupport.getTransferHelper(owner).acceptsDrop(e)) {
      e.acceptDrop(e.getDropAction());
      // The helper yields the drag's payload, which addDragSource types as an EdgeRealizerOwner.
      final EdgeRealizerOwner template = (EdgeRealizerOwner) DropSupport.getTransferHelper(owner).getDroppedObject(e);
      final Point location = e.getLocation();
      final double hx = view.toWorldX(location.x);
      final double hy = view.toWorldY(location.y);
      // finishDrop runs only after dropEdge succeeds. On failure the drop is reported as
      // incomplete.
      if (owner.dropEdge(view, template, hx, hy)) {
        e.dropComplete(true);
        owner.finishDrop(view);
      } else {
        e.dropComplete(false);
      }
    } else {
      e.rejectDrop();
    }
  }

  private void updateHover(final DropTargetDragEvent dtde) {
    final Point location = dtde.getLocation();
    final double hx = view.toWorldX(location.x);
    final double hy = view.toWorldY(location.y);
    if (edgeMode != null) {
      final Node target;
      // A mode without a view is lent this view only for the hit test and then has it reset to
      // null.
      if (edgeMode.view == null) {
        // the mode needs a view for the hit test
        edgeMode.view = view;
        target = edgeMode.hitTest(hx, hy).getNode();
        edgeMode.view = null;
      } else {
        target = edgeMode.hitTest(hx, hy).getNode();
      }
      // A node under the cursor is highlighted only if the mode accepts it as an edge source at
      // this point.
      if (target == null
          || !edgeMode.acceptSourceNode(target, hx, hy)) {
        hover.setTarget(null);
      } else {
        hover.setTarget(view.getGraph().getCell(target));
      }
    } else {
      // Without an edge creation mode, any node that DropSupport.findHit reports is highlighted.
      final HitResult hit = DropSupport.findHit(view, hx, hy);
      if (hit.hasNode()) {
        hover.setTarget(view.getGraph().getCell(hit.getNode()));
      } else {
        hover.setTarget(null);
      }
    }
    scroller.update();
  }

}
