/*
 * One step of a view's painting through its renderer: the default is the renderer's two passes,
 * and a LayeredRenderer's primary layer is the base and its secondary layer the overlay.
 * create picks PaintStepA for a LayeredRenderer and PaintStepR for any other renderer.
 */
package app.table;

import java.awt.Graphics2D;

abstract class PaintStep {
  private GraphRenderer renderer;
  private EditableGraph graph;

  static PaintStep create(final GraphRenderer renderer, final EditableGraph graph) {
    final PaintStep step = renderer instanceof LayeredRenderer ? new PaintStepA() : new PaintStepR();
    step.renderer = renderer;
    step.graph = graph;
    return step;
  }

  abstract void paintStep(Graphics2D graphics);

  void paintDefault(final Graphics2D graphics) {
    renderer.drawBackground(graphics, graph);
    renderer.drawForeground(graphics, graph);
  }

  void paintBase(final Graphics2D graphics) {
    ((LayeredRenderer) renderer).getPrimaryLayer().paint(graphics, graph);
  }

  void paintOverlay(final Graphics2D graphics) {
    ((LayeredRenderer) renderer).getSecondaryLayer().paint(graphics, graph);
  }
}
