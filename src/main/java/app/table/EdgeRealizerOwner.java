/*
 * The visual of an edge: the edge, its graph, its bends (the EdgeRealizer handed to the path
 * calculation), its selection and its fill colour. Its path runs through the bends between the
 * borders of its two cells, as its Intersector builds it.
 */
package app.table;

import app.geom.Interval;
import app.graph.Edge;

import java.awt.Color;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class EdgeRealizerOwner {
  private final EditableGraph graph;
  private final Edge edge;
  final BendList bends = new BendList();
  /** Builds the path; a DefaultPathCalculator unless replaced. */
  Intersector intersector = new DefaultPathCalculator();
  private boolean selected;
  private Color fillColor = Color.BLACK;

  EdgeRealizerOwner(final EditableGraph graph, final Edge edge) {
    this.graph = graph;
    this.edge = edge;
  }

  public Edge getEdge() {
    return edge;
  }

  public EditableGraph getGraph() {
    return graph;
  }

  public Cell getSourceCell() {
    return graph.getCell(edge.source());
  }

  /** Appends a bend at (x, y). */
  public void addBend(final double x, final double y) {
    bends.add(new Interval(x, y));
  }

  public boolean isSelected() {
    return selected;
  }

  /** Selects or deselects the edge; a change is announced by the graph. */
  public void setSelected(final boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      graph.record(new OwnerToggle(this, selected));
      graph.fireSelection();
    }
  }

  public Color getFillColor() {
    return fillColor;
  }

  public void setFillColor(final Color fillColor) {
    this.fillColor = fillColor;
  }

  /** Marks the visual as changed since it was last painted; marking it repaints the views. */
  public void setDirty(final boolean dirty) {
    if (dirty) {
      graph.updateViews();
    }
  }

  /** The edge's path, built anew by the intersector from the current cells and bends. */
  public GeneralPath getPath() {
    final GeneralPath path = new GeneralPath();
    intersector.testHit(this, bends, path, new Point2D.Double(), new Point2D.Double());
    return path;
  }
}
