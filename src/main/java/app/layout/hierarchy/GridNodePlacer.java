/*
 * Places the children of a node in rows below it. Each child's row number comes from the map the
 * graph holds under GRID_DP_KEY, or from RowDefaults when the graph holds none. layoutSubtree runs
 * two passes over the out edges: the first lays out each child box, packs it beside the earlier
 * boxes of its row, opens a new row below the lowest box when the row number grows, and then
 * aligns the rows with the row strategy; the second builds an edge section with bend points for
 * each child. The root's port sides are set last, from the layer and the port constraint mode.
 */
package app.layout.hierarchy;

import app.geom.Interval;
import app.geom.Rectangle;
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.PortConstraints;

import java.util.Comparator;

/**
 * A node placer based on {@link HierarchicalLayouter} that arranges the
 * children of a node in rows. The row of each child is read from the data
 * registered under {@link #GRID_DP_KEY}.
 *
 * @see app.layout.hierarchy.HierarchicalLayouter
 */
public class GridNodePlacer extends HierarchicalLayouter {

  /**
   * The graph data key that layoutSubtree reads the row map from.
   */
  public static final Object GRID_DP_KEY = "y.layout.tree.GridNodePlacer.GRID_DPKEY";

  /**
   * Applied to the root box once every child is placed; the shorter constructors default it to
   * CENTER.
   */
  private Alignment rowStrategy;

  /**
   * Calls {@link #GridNodePlacer(Orientation)} with
   * {@link Orientation#HORIZONTAL horizontal} orientation.
   */
  public GridNodePlacer() {
    this(Orientation.HORIZONTAL);
  }

  /**
   * Calls {@link #GridNodePlacer(Orientation, Alignment)} with the given
   * orientation and {@link Alignment#CENTER center} alignment of the rows.
   *
   * @param orientation
   *          the orientation to use.
   */
  public GridNodePlacer(final Orientation orientation) {
    this(orientation, Alignment.CENTER);
  }

  /**
   * Creates a placer with the given orientation and row alignment.
   *
   * @param orientation
   *          the orientation to use.
   * @param rowStrategy
   *          the {@link Alignment} used for the rows.
   */
  public GridNodePlacer(final Orientation orientation,
      final Alignment rowStrategy) {
    super(orientation);
    this.rowStrategy = rowStrategy;
  }

  /**
   * Always returns <code>0</code>.
   */
  protected byte getDefaultLayer(final Node n) {
    return 0;
  }

  protected NodeBox2 layoutSubtree(Node n, final byte layer) {
    final NodeBox2 root = createBox(n);
    if (n.outDegree() == 0) {
      // there are no out edges -
      // we only have to align the ports of the root
      alignPorts(n, layer, root);
      return root;
    }

    final BooleanMap given = n.graph().getMap(GRID_DP_KEY);
    final BooleanMap rows = given != null ? given : new RowDefaults();

    // Runs over n's edges before any row is read, so both passes below see the same row map.
    n.visitEdges(new RowAssigner(this, rows));
    root.setTop(-root.getBottom() - minDistance);

    double lowestBottom = -Double.MAX_VALUE;
    // A new row opens only when a child's row is greater than the previous child's, so children
    // must come in row order. Example: rows 0, 0, 1 open one new row at the third child, while a
    // drop from 1 to 0 opens none.
    int row = rows.getInt(n.firstOutEdge().getTarget());

    // rowLimit holds the top limit of the current row and rowRange the range its boxes already
    // occupy; both span -Double.MAX_VALUE to Double.MAX_VALUE.
    Rectangle rowLimit = createRange(0), rowRange = createRange(0);
    NodeBox2 firstChild = null;
    NodeBox2 lastChild = null;

    EdgeCollection children = new EdgeCollection(n.successors());
    // offset is the largest top line gap in the current row, so boxes in one row line up their
    // node bounds. Example: gaps 4 and 10 give offset 10, so those boxes get minDistance + 6 and
    // minDistance + 0.
    double offset = maxLevelOffset(children, row, rows);
    for (EdgeCursor outEdges = n.outEdges(); outEdges.valid(); outEdges.next()) {
      final Edge edge = outEdges.edge();
      final Node child = edge.getTarget();
      // check if we should jump to a new row
      int childRow = rows.getInt(child);
      if (childRow > row) {
        // The new row starts minDistance below lowestBottom, the lowest bottom of any box placed
        // so far, and the occupied range is emptied.
        rowLimit = createRange(lowestBottom + minDistance);
        rowRange = createRange(0);
        offset = maxLevelOffset(children, childRow, rows);
      }
      row = childRow;

      final NodeBox2 box = layoutNode(child);

      if (firstChild == null) {
        firstChild = box;
      }
      lastChild = box;

      box.mergeShifted(rowLimit, minDistance + (offset - getLineGap(box, true)));

      box.getContour(3).setRange(box.getTop(), box.getBottom(), box.getLeft());
      final Rectangle leftRange = rowRange.copy(false, false);

      leftRange.inflate(minDistance, minDistance, true);
      box.attach(leftRange, minDistance);
      // extend the range of the current row by the child
      rowRange.uniteRange(box.getTop(), box.getBottom(), box.getLeft());

      box.merge(rowRange);
      box.normalize();

      // lowestBottom is the maximum over all rows, not only the current one, so each new row
      // clears every earlier box.
      lowestBottom = Math.max(lowestBottom, box.getBottom());
    }

    rowStrategy.place(root, dockOffset, minDistance);
    root.normalize();

    // route the edges to the children
    lowestBottom = -Double.MAX_VALUE;
    // The second pass restarts the row tracking so that it opens rows at the same children as the
    // first pass.
    row = rows.getInt(n.firstOutEdge().getTarget());

    rowRange = createRange(0);

    double topGap = getLineGap(root, true);
    double bottomGap = getLineGap(root, false);
    // Since the two gaps are the distances from the box edges to the node bounds, nodeHeight
    // equals the height of the root's node bounds. Example: height 50 with gaps 10 and 10 gives 30.
    double nodeHeight = root.getHeight() - bottomGap - topGap;

    BendPoint chSide = new BendPoint(new Interval(0.0, rowRange.getMaxY() - nodeHeight
        * 0.5 - topGap - minDistance));

    BendPoint lastSide = new BendPoint(new Interval(0.0, rowRange.getMaxY()));

    BendPoint start = new BendPoint(new Interval(firstChild.getOuter() / 2.0,
        0.0));

    for (EdgeCursor outEdges = n.outEdges(); outEdges.valid(); outEdges.next()) {
      final Edge edge = outEdges.edge();
      final Node child = edge.getTarget();
      final NodeBox2 box = layoutNode(child);

      int newRow = rows.getInt(child);
      if (newRow > row) {
        // When a new row starts, the side bend point moves down by the lowest bottom seen so far
        // plus minDistance.
        lastSide = new BendPoint(new Interval(0.0, rowRange.getMaxY() + lowestBottom + minDistance));
        row = newRow;
      }

      final EdgeSection section = createSection(edge, box);
      section.addPoint(lastSide);
      section.addPoint(start);
      section.addPoint(chSide);

      section.setStep(1);
      section.setDirection(2);
      section.setStep(3);
      section.complete();

      lowestBottom = Math.max(lowestBottom, box.getBottom());
    }

    root.applyDockOffset(dockOffset);
    // Guards the include step when the loop laid out no child box.
    if (firstChild != null) {
      root.include(new Rectangle(Math.min(root.getOuter(), firstChild
          .getLeft()), Math.max(root.getRight(), lastChild.getRight()),
          firstChild.getWidth()));
    }
    alignPorts(n, layer, root);

    return root;
  }

  /**
   * Builds a temporary NodeBox2 from the stored NodeData of every node in the given row and keeps
   * the largest top line gap; returns 0 when no node is in that row.
   */
  private double maxLevelOffset(EdgeCollection children, int level,
      BooleanMap rows) {
    boolean beta = HierarchicalLayouter.beta;
    double maxGap = 0;
    for (NodeCursor nodes = children.nodes(); nodes.valid(); nodes.next()) {
      Node n = nodes.node();
      if (rows.getInt(n) == level) {
        maxGap = Math.max(maxGap, getLineGap(new NodeBox2(layoutOrientation,
            (NodeData) nodeDataMap.get(n)), true));
      }
      if (beta) {
        break;
      }
    }
    return maxGap;
  }

  /**
   * Example: with box top 0, node bounds 5 to 25 and box bottom 30, both the top and the bottom
   * gap are 5.
   */
  private double getLineGap(final NodeBox2 box, boolean top) {
    if (top) {
      return box.getNodeBounds().getMinY() - box.getTop();
    }
    return box.getBottom() - box.getNodeBounds().getMaxY();
  }

  private Rectangle createRange(double top) {
    return new Rectangle(-Double.MAX_VALUE, Double.MAX_VALUE, top);
  }

  public Comparator createComparator() {
    return new RowComparator(this);
  }

  /**
   * Assigns port sides according to the layer and the port constraint mode
   * of the node. Does nothing for nodes without incoming edge.
   */
  private void alignPorts(Node n, byte layer, final NodeBox2 nbox) {
    if (n.firstInEdge() == null) {
      return;
    }
    final PortConstraints pc = getPortConstraints(n);
    PortSideSetter pss = createPortSetter(n, nbox);
    switch (layer) {
    case 0: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(0, true);
        break;
      case 2:
        pss.setBottom(0, true);
        break;
      case 8:
        pss.setRight(0, true);
        pss.setLeft(1, true);
        break;
      default:
        break;
      }
      break;
    }
    case 1: {
      switch (pc.getMode()) {
      case 2:
        pss.setBottom(0, true);
        pss.setTop(0, true);
        break;
      case 4:
        pss.setTop(0, true);
        break;
      case 8:
        pss.setRight(0, true);
        break;
      default:
        break;
      }
      break;
    }
    case 2: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(0, true);
        pss.setRight(1, true);
        break;
      case 2:
        pss.setBottom(0, true);
        pss.setTop(1, true);
        break;
      case 8:
        pss.setRight(1, true);
        break;
      // Unlike the other layers, layer 2 gives a top port side even to modes that are not listed.
      default:
        pss.setTop(1, true);
        break;
      }
      break;
    }
    case 3: {
      switch (pc.getMode()) {
      case 1:
        pss.setLeft(0, true);
        break;
      case 2:
        pss.setBottom(0, true);
        break;
      case 4:
        pss.setTop(0, true);
        pss.setLeft(0, true);
        break;
      default:
        break;
      }
      break;
    }
    default:
      break;
    }
    // Reached on every path past the in-edge check, so the box is finished whether or not any side
    // was set.
    nbox.finish();
  }

  /**
   * Returns the current {@link Alignment} strategy for the rows.
   *
   * @return the alignment strategy currently used for the rows.
   */
  public Alignment getRowStrategy() {
    return this.rowStrategy;
  }

  /**
   * Sets a new alignment strategy that is used for the rows.
   *
   * @param rowStrategy
   *          the new alignment strategy to be used.
   */
  public void setRowStrategy(final Alignment rowStrategy) {
    this.rowStrategy = rowStrategy;
  }
}
