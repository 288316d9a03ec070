/*
 * Paint step whose only work is to paint the default content through the inherited paintDefault.
 */
package app.table;

import java.awt.Graphics2D;

/**
 * Paint step that paints the default content.
 */
class PaintStepR extends PaintStep {

  /**
   * Paints this step.
   * @param graphics The graphics context.
   */
  void paintStep(final Graphics2D graphics) {
    paintDefault(graphics);
  }

}
