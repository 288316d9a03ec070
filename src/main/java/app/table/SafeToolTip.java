/*
 * A tooltip that survives the ClassCastException Swing's HTML rendering is known to throw: for
 * tolerated text (text Swing renders as HTML) a failing update or paint is skipped.
 */
package app.table;

import java.awt.Graphics;

import javax.swing.JToolTip;
import javax.swing.plaf.basic.BasicHTML;

class SafeToolTip extends JToolTip {
  /** True for text that Swing renders as HTML, the text known to cause the exception. */
  static boolean isTolerated(final String text) {
    return BasicHTML.isHTMLString(text);
  }

  public void setTipText(final String text) {
    try {
      super.setTipText(text);
    } catch (final ClassCastException ex) {
      if (!isTolerated(text)) {
        throw ex;
      }
    }
  }

  protected void paintComponent(final Graphics g) {
    try {
      super.paintComponent(g);
    } catch (final ClassCastException ex) {
      if (!isTolerated(getTipText())) {
        throw ex;
      }
    }
  }
}
