/*
 * JLabel that swallows a ClassCastException from setting text or from painting, but only when
 * SafeToolTip.isTolerated accepts the label's current text. Any other such exception is rethrown.
 * Its tooltips are SafeToolTip instances bound to this label.
 */
package app.table;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JToolTip;

public class SafeLabel extends JLabel {

  public void setText(final String text) {
    try {
      super.setText(text);
    } catch (final ClassCastException t) {
      // ignore the failure only for text that is known to cause it
      if (isSafeText(getText())) {
        return;
      }
      throw t;
    }
  }

  protected void paintComponent(final Graphics g) {
    try {
      super.paintComponent(g);
    } catch (final ClassCastException ex) {
      // The same rule as in setText applies, and it is checked against the text the label holds
      // when painting fails.
      if (isSafeText(getText())) {
        return;
      }
      throw ex;
    }
  }

  public JToolTip createToolTip() {
    final JToolTip tip = new SafeToolTip();
    tip.setComponent(this);
    return tip;
  }

  private static boolean isSafeText(final String text) {
    return SafeToolTip.isTolerated(text);
  }

}
