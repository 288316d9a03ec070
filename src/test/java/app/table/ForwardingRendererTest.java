/*
 * Checks ForwardingRenderer against a node label. Its bounds start at the label's location, and
 * the spans and hit tests follow from those bounds. A text change keeps the old width until
 * setStale(true) makes the renderer measure again. Painting the region and its overlay leaves
 * pixels. A second test paints a GraphView's canvas and counts black pixels in boxes around a node
 * label and an edge label; they hold ink only once the labels have text.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import app.graph.Node;

import org.junit.jupiter.api.Test;

class ForwardingRendererTest {

  @Test
  void measuresPaintsAndHitTestsThroughOneRenderer() {
    ForwardingRenderer r = new ForwardingRenderer();
    // The label belongs to a node of a throwaway graph; only the label is used afterwards.
    LabelItem label = new EditableGraph().getLabel(new EditableGraph().createNode());
    label.setText("Hi");
    label.setLocation(10, 20);
    Rectangle2D b = new Rectangle2D.Double();
    r.computeBounds(label, b);
    double w = b.getWidth();
    assertTrue(w > 5 && b.getHeight() > 5 && b.getX() == 10 && b.getY() == 20);
    // With the label at (10, 20), the first span ends at 10 + w and the second starts at 20.
    assertEquals(10 + w, r.getFirstSpan(label).getTo());
    assertEquals(20, r.getSecondSpan(label).getFrom());
    assertTrue(r.contains(label, 11, 21));
    // (9, 21) lies one unit left of the bounds, which begin at x = 10.
    assertFalse(r.contains(label, 9, 21));

    label.setText("Hi there");
    // Still w after the longer text, so the measured size is kept; only after setStale(true) does
    // the width grow.
    assertEquals(w, r.getFirstSpan(label).getTo() - 10);
    r.setStale(true);
    assertTrue(r.isStale());
    assertTrue(r.getFirstSpan(label).getTo() - 10 > w);

    BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.BLACK);
    r.paintRegion(label, g, 10, 20, 2, 2);
    r.paintRegionOverlay(label, g, 2, 2, 10, 20);
    g.dispose();
    assertNotEquals(0, img.getRGB(0, 10));
    assertNotEquals(0, img.getRGB(10, 0));
    int text = 0;
    // Scans row 15 across roughly twice the measured width and counts pixels that were painted.
    for (int x = 2; x < 2 * w - 2; x++) {
      text += img.getRGB(x, 15) != 0 ? 1 : 0;
    }
    assertTrue(text > 0);
  }

  /** The black pixels in the box of the view's canvas as painted. */
  private static int ink(GraphView view, int x, int y, int w, int h) {
    BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    GraphView.getCanvas(view).paint(g);
    g.dispose();
    int ink = 0;
    for (int i = x; i < x + w; i++) {
      for (int j = y; j < y + h; j++) {
        ink += img.getRGB(i, j) == Color.BLACK.getRGB() ? 1 : 0;
      }
    }
    return ink;
  }

  @Test
  void theViewPaintsNodeAndEdgeLabelsOverTheCells() {
    EditableGraph g = new EditableGraph();
    Node a = DefaultPathCalculatorTest.node(g, 50, 30, 80, 40);
    g.createEdge(a, DefaultPathCalculatorTest.node(g, 150, 30, 20, 20));
    GraphView view = new GraphView(g);
    view.setSize(200, 100);
    view.doLayout();
    g.getLabel(a).setLocation(15, 15);
    g.getLabel(a.firstOutEdge()).setLocation(10, 55);
    // The first box lies just inside a's cell, which spans (10, 10) to (90, 50). Both boxes are
    // empty before any label has text, so later ink comes from the text alone.
    assertEquals(0, ink(view, 12, 12, 76, 36) + ink(view, 0, 52, 100, 28));
    g.getLabel(a).setText("Hello");
    g.getLabel(a.firstOutEdge()).setText("edge");
    assertTrue(ink(view, 12, 12, 76, 36) > 10);
    assertTrue(ink(view, 0, 52, 100, 28) > 10);
  }
}
