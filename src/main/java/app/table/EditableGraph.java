/*
 * The view-level graph: a LayoutState whose node boxes are the nodes' Cells and whose edges have
 * EdgeRealizerOwners holding their bends. It keeps the node selection and tells its
 * SelectionListeners of every selection change, brackets changes (BEGIN_CHANGE and END_CHANGE
 * events) and updates (a change bracket whose outermost close refreshes the views), and refreshes
 * the views that show it. It keeps the labels of nodes and edges, and the undo history: created
 * edges, selection changes and recorded nodes and edges, one step per change or per outermost
 * change bracket.
 */
package app.table;

import app.graph.Edge;
import app.graph.EdgeBag;
import app.graph.EdgeCursor;
import app.graph.GraphEvent;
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
  private final Map labels = new HashMap();
  /** The undo history: steps (lists of UndoableChange and Reversible), the first done of them done. */
  private final List steps = new ArrayList();
  private int done;
  /** The step the open change bracket records, its depth, and whether a step is being replayed. */
  private List step;
  private int changeDepth;
  private boolean replaying;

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

  /** The visual of the edge, a Router created without bends on first use. */
  public EdgeRealizerOwner getRealizerOwner(final Edge e) {
    EdgeRealizerOwner o = (EdgeRealizerOwner) owners.get(e);
    if (o == null) {
      o = new Router(this, e);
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

  /** Gives the node a ComposedCell of its present cell (cell 0) and the alternative (cell 1). */
  public ComposedCell composeCell(final Node n, final Cell alternative) {
    final ComposedCell c = new ComposedCell(new Cell[] {getCell(n), alternative});
    cells.put(n, c);
    return c;
  }

  /** The label of the node or edge, created empty on first use. */
  public LabelItem getLabel(final Object item) {
    LabelItem l = (LabelItem) labels.get(item);
    if (l == null) {
      l = item instanceof Node ? new NodeLabelItem(this, (Node) item) : new EdgeLabelItem(this, (Edge) item);
      labels.put(item, l);
    }
    return l;
  }

  public boolean isSelected(final Node n) {
    return selected.contains(n);
  }

  /** Selects or deselects the node; a change is told to the selection listeners. */
  public void setSelected(final Node n, final boolean select) {
    if (select ? selected.add(n) : selected.remove(n)) {
      record(new EnableToggle(b -> setSelected(n, b), select));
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

  /** Records the cells' boxes and the labels' texts of the nodes, so that undo puts them back. */
  public void recordNodes(final NodeCursor c) {
    for (; c.valid(); c.next()) {
      record(new Backup(c.node()));
    }
  }

  /** Records the bends and the labels' texts of the edges, so that undo puts them back. */
  public void recordEdges(final EdgeCursor c) {
    for (; c.valid(); c.next()) {
      record(new Backup(c.edge()));
    }
  }

  /** Records a created edge, and each outermost change bracket as one step of the history. */
  protected void fire(final int type, final Object item) {
    if (type == GraphEvent.BEGIN_CHANGE && changeDepth++ == 0 && !replaying) {
      step = new ArrayList();
      step.add(new SessionAction(this));
    } else if (type == GraphEvent.END_CHANGE && --changeDepth == 0 && step != null) {
      if (step.size() > 1) {
        push(step);
      }
      step = null;
    } else if (type == GraphEvent.EDGE_CREATED) {
      record(new EditorAction(this, (Edge) item));
    }
    super.fire(type, item);
  }

  /** Adds the change to the open step, or as a step of its own; the undone steps are dropped. */
  void record(final Object change) {
    if (replaying) {
      return;
    }
    if (step != null) {
      step.add(change);
    } else {
      final List s = new ArrayList();
      s.add(change);
      push(s);
    }
  }

  private void push(final List s) {
    steps.subList(done, steps.size()).clear();
    steps.add(s);
    done = steps.size();
  }

  /** Undoes the last done step, its changes in reverse order; false when there is none. */
  public boolean undo() {
    return done > 0 && replay((List) steps.get(--done), true);
  }

  /** Redoes the first undone step; false when there is none. */
  public boolean redo() {
    return done < steps.size() && replay((List) steps.get(done++), false);
  }

  /**
   * A step recorded in a bracket starts with its SessionAction: undone last it ends a bracket,
   * which undo begins first; redone first it begins one, which redo ends last.
   */
  private boolean replay(final List s, final boolean undo) {
    final boolean bracket = s.get(0) instanceof SessionAction;
    replaying = true;
    try {
      if (undo && bracket) {
        beginChange();
      }
      for (int i = 0; i < s.size(); i++) {
        final Object c = s.get(undo ? s.size() - 1 - i : i);
        if (c instanceof Reversible) {
          if (undo) {
            ((Reversible) c).revert();
          } else {
            ((Reversible) c).apply();
          }
        } else if (undo) {
          ((UndoableChange) c).undo();
        } else {
          ((UndoableChange) c).redo();
        }
      }
      if (!undo && bracket) {
        endChange();
      }
    } finally {
      replaying = false;
    }
    return true;
  }

  /** Swaps a node's cell box, or an edge's bends, and its label's text with those recorded. */
  private final class Backup extends UndoableChange {
    private final Object item;
    private Object shape;
    private String text;

    Backup(final Object item) {
      this.item = item;
      shape = shape();
      text = labels.containsKey(item) ? getLabel(item).getText() : null;
    }

    private Object shape() {
      if (item instanceof Edge) {
        return getBends((Edge) item);
      }
      final Cell c = getCell((Node) item);
      return new double[] {c.getX(), c.getY(), c.getWidth(), c.getHeight()};
    }

    public void undo() {
      final Object s = shape();
      if (item instanceof Edge) {
        setBends((Edge) item, (EdgeBag) shape);
      } else {
        final double[] box = (double[]) shape;
        getCell((Node) item).setTranslation(box[0], box[1]);
        getCell((Node) item).setScale(box[2], box[3]);
      }
      shape = s;
      if (text != null) {
        final String t = getLabel(item).getText();
        getLabel(item).setText(text);
        text = t;
      }
    }

    public void redo() {
      undo();
    }
  }
}
