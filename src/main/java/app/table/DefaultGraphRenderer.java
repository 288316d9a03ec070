/*
 * The renderer a GraphView starts with. Its primary layer (the background) draws every edge's
 * path in the edge's fill colour, thicker when selected; its secondary layer (the foreground)
 * fills every cell and outlines it, in orange when the node is selected, then paints every node's
 * and edge's label item through a ForwardingRenderer.
 */
package app.table;

import app.graph.EdgeCursor;
import app.graph.NodeCursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class DefaultGraphRenderer implements LayeredRenderer {
  static final Color NODE_FILL = new Color(0xCCDDFF);
  static final Color SELECTION = Color.ORANGE;

  private final PaintLayer edges = this::paintEdges;
  private final PaintLayer cells = this::paintCells;
  private final ForwardingRenderer labels = new ForwardingRenderer();

  public PaintLayer getPrimaryLayer() {
    return edges;
  }

  public PaintLayer getSecondaryLayer() {
    return cells;
  }

  public void drawBackground(final Graphics2D graphics, final EditableGraph graph) {
    edges.paint(graphics, graph);
  }

  public void drawForeground(final Graphics2D graphics, final EditableGraph graph) {
    cells.paint(graphics, graph);
  }

  private void paintEdges(final Graphics2D g, final EditableGraph graph) {
    for (EdgeCursor c = graph.getEdges(); c.valid(); c.next()) {
      final EdgeRealizerOwner owner = graph.getRealizerOwner(c.edge());
      g.setColor(owner.getFillColor());
      g.setStroke(new BasicStroke(owner.isSelected() ? 3 : 1));
      g.draw(owner.getPath());
    }
  }

  private void paintCells(final Graphics2D g, final EditableGraph graph) {
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      final Cell cell = graph.getCell(c.node());
      final Rectangle2D box = new Rectangle2D.Double(cell.getX(), cell.getY(), cell.getWidth(), cell.getHeight());
      g.setColor(NODE_FILL);
      g.fill(box);
      final boolean selected = graph.isSelected(c.node());
      g.setColor(selected ? SELECTION : Color.BLACK);
      g.setStroke(new BasicStroke(selected ? 3 : 1));
      g.draw(box);
    }
    g.setColor(Color.BLACK);
    for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
      labels.paint(graph.getLabel(c.node()), g);
    }
    for (EdgeCursor c = graph.getEdges(); c.valid(); c.next()) {
      labels.paint(graph.getLabel(c.edge()), g);
    }
  }
}
