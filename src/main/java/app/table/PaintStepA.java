/*
 * Paints one step in two passes, base first, so that the overlay lands on top.
 */
package app.table;

import java.awt.Graphics2D;

/**
 * Paint step that paints the base and then the overlay.
 */
class PaintStepA extends PaintStep {

  /**
   * Paints this step.
   * @param graphics The graphics context.
   */
  void paintStep(final Graphics2D graphics) {
    paintBase(graphics);
    paintOverlay(graphics);
  }

}
