/*
 * Paints a graph of two 40 by 40 nodes, joined by a straight edge, with a self-loop on b, into a
 * 300 by 200 image. The pixel checks cover a's fill colour, white above the edge, ink on the edge,
 * and the loop passing through its bend. Then DefaultPathCalculator is called directly: it reports
 * the path kind LINE and clips the straight edge's ends to the borders of the cells.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import app.geom.Interval;
import app.graph.Edge;
import app.graph.Node;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;

class DefaultPathCalculatorTest {

  /**
   * Creates a node sized w by h with its centre at (x, y). Other tests in the package share this
   * helper.
   */
  static Node node(EditableGraph g, double x, double y, double w, double h) {
    Node n = g.createNode();
    g.getCell(n).setScale(w, h);
    g.setCenter(n, x, y);
    return n;
  }

  @Test
  void viewPaintsCellsAndEdgePathsFromTheCalculator() {
    EditableGraph g = new EditableGraph();
    Node a = node(g, 50, 100, 40, 40);
    Node b = node(g, 250, 100, 40, 40);
    Edge ab = g.createEdge(a, b);
    Edge loop = g.createEdge(b, b);
    GraphView view = new GraphView(g);
    view.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    view.setSize(300, 200);
    view.doLayout();
    // Centring on (150, 100) in a 300 by 200 view puts that world point at the middle pixel. The
    // pixel checks below read world positions such as a's centre (50, 100) at the same pixel
    // coordinates.
    view.setCenter(150, 100);
    BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    Graphics2D gr = img.createGraphics();
    view.paint(gr);
    gr.dispose();

    assertEquals(DefaultGraphRenderer.NODE_FILL.getRGB(), img.getRGB(50, 100));
    // (150, 80) is 20 above the edge's line at y = 100, so it stays white, while (150, 100) on the
    // line is painted.
    assertEquals(0xFFFFFFFF, img.getRGB(150, 80));
    assertNotEquals(0xFFFFFFFF, img.getRGB(150, 100));
    // the loop got its bend 10 above the cell, and runs through it
    assertEquals(new Interval(250, 50).toString(), g.getBends(loop).getFirst().toString());
    assertNotEquals(0xFFFFFFFF, img.getRGB(250, 50));

    EdgeRealizerOwner owner = g.getRealizerOwner(ab);
    Point2D first = new Point2D.Double();
    Point2D last = new Point2D.Double();
    assertEquals(EdgePaths.LINE, new DefaultPathCalculator().testHit(owner, owner.bends, new GeneralPath(), first, last));
    // The centres lie 200 apart on y = 100 and each cell is 20 wide on either side of its centre.
    // So the line is clipped to x = 50 + 20 = 70 at a and x = 250 - 20 = 230 at b.
    assertEquals(new Point2D.Double(70, 100), first);
    assertEquals(new Point2D.Double(230, 100), last);
  }
}
