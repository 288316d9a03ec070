/*
 * Checks that the label paints its text and swallows a ClassCastException from a text listener
 * only when the text is HTML, rethrowing it for plain text, and that its tooltip is a SafeToolTip
 * bound to the label.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JToolTip;

import org.junit.jupiter.api.Test;

class SafeLabelTest {

  @Test
  void swallowsTheKnownExceptionOnlyForToleratedText() {
    SafeLabel label = new SafeLabel();
    label.setText("Label");
    label.setSize(60, 20);
    BufferedImage img = new BufferedImage(60, 20, BufferedImage.TYPE_INT_ARGB);
    label.paint(img.createGraphics());
    boolean painted = false;
    // Any non-transparent pixel across the middle row shows the text was drawn.
    for (int x = 0; x < 60; x++) {
      painted |= img.getRGB(x, 10) != 0;
    }
    assertTrue(painted);

    label.addPropertyChangeListener("text", e -> {
      throw new ClassCastException();
    });
    label.setText("<html><b>bold</b>");
    // The text still changes despite the exception thrown by the listener.
    assertEquals("<html><b>bold</b>", label.getText());
    assertThrows(ClassCastException.class, () -> label.setText("plain"));

    JToolTip tip = label.createToolTip();
    assertTrue(tip instanceof SafeToolTip);
    assertSame(label, tip.getComponent());
  }
}
