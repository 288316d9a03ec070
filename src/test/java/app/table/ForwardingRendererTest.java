package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ForwardingRendererTest {

  @Test
  void measuresPaintsAndHitTestsThroughOneRenderer() {
    ForwardingRenderer r = new ForwardingRenderer();
    LabelItem label = new EditableGraph().getLabel(new EditableGraph().createNode());
    label.setText("Hi");
    label.setLocation(10, 20);
    Rectangle2D b = new Rectangle2D.Double();
    r.computeBounds(label, b);
    double w = b.getWidth();
    assertTrue(w > 5 && b.getHeight() > 5 && b.getX() == 10 && b.getY() == 20);
    assertEquals(10 + w, r.getFirstSpan(label).getTo());
    assertEquals(20, r.getSecondSpan(label).getFrom());
    assertTrue(r.contains(label, 11, 21));
    assertFalse(r.contains(label, 9, 21));

    label.setText("Hi there");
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
    for (int x = 2; x < 2 * w - 2; x++) {
      text += img.getRGB(x, 15) != 0 ? 1 : 0;
    }
    assertTrue(text > 0);
  }
}
