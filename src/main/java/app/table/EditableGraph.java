/*
 * The view-level graph: a LayoutState whose node boxes are the nodes' Cells and whose edges have
 * EdgeRealizerOwners holding their bends. It keeps the node selection and tells its
 * SelectionListeners of every selection change, brackets changes (events 12 and 13) and updates
 * (a change bracket whose outermost close refreshes the views), and refreshes the views that
 * show it.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutState;
import app.layout.LayoutTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EditableGraph extends LayoutState {
  private final Map cells = new HashMap();
  private final Map owners = new HashMap();
  private final Set selected = new HashSet();
  private final List selectionListeners = new ArrayList();
  private final List views = new ArrayList();
  private int updateDepth;

  /** The node's cell, created empty at the origin on first use. */
  public Cell getCell(final Node n) {
    Cell c = (Cell) cells.get(n);
    if (c == null) {
      c = new Cell();
      cells.put(n, c);
    }
    return c;
  }

  /** The node's box is its cell. */
  public LayoutTransform getTransform(final Node n) {
    return getCell(n);
  }

  /** The visual of the edge, created without bends on first use. */
  public EdgeRealizerOwner getRealizerOwner(final Edge e) {
    EdgeRealizerOwner o = (EdgeRealizerOwner) owners.get(e);
    if (o == null) {
      o = new EdgeRealizerOwner(this, e);
      owners.put(e, o);
    }
    return o;
  }

  /** A copy of the bends of the edge's visual. */
  public EdgeBag getBends(final Edge e) {
    return getRealizerOwner(e).bends.snapshot();
  }

  public void setBends(final Edge e, final EdgeBag points) {
    final BendList bends = getRealizerOwner(e).bends;
    bends.clear();
    bends.addAll(points);
  }

  public double getCenterX(final Cell cell) {
    return cell.getX() + cell.getWidth() / 2;
  }

  public double getCenterY(final Cell cell) {
    return cell.getY() + cell.getHeight() / 2;
  }

  public boolean isSelected(final Node n) {
    return selected.contains(n);
  }

  /** Selects or deselects the node; a change is told to the selection listeners. */
  public void setSelected(final Node n, final boolean select) {
    if (select ? selected.add(n) : selected.remove(n)) {
      fireSelection();
    }
  }

  /** The selected nodes, in graph order. */
  public NodeCursor selectedNodes() {
    final NodeList list = new NodeList();
    for (NodeCursor c = nodes(); c.valid(); c.next()) {
      if (selected.contains(c.node())) {
        list.add(c.node());
      }
    }
    return list.nodes();
  }

  public void addSelectionListener(final SelectionListener l) {
    selectionListeners.add(l);
  }

  public void removeSelectionListener(final SelectionListener l) {
    selectionListeners.remove(l);
  }

  void fireSelection() {
    final GraphSelectionEvent event = new GraphSelectionEvent(this);
    final Object[] ls = selectionListeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((SelectionListener) ls[i]).onGraph2DSelectionEvent(event);
    }
  }

  /** Opens an update: a change bracket whose outermost close refreshes the views. */
  public void beginUpdate() {
    updateDepth++;
    beginChange();
  }

  public void endUpdate() {
    endChange();
    if (--updateDepth == 0) {
      updateViews();
    }
  }

  /** Refreshes every view that shows this graph. */
  public void updateViews() {
    final Object[] vs = views.toArray();
    for (int i = 0; i < vs.length; i++) {
      ((GraphView) vs[i]).updateView();
    }
  }

  void addView(final GraphView view) {
    views.add(view);
  }

  void removeView(final GraphView view) {
    views.remove(view);
  }
}
