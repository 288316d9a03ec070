/*
 * Keeps the canvas view point in step with the owning GraphView's scroll bars, moving only the
 * coordinate of the bar that changed.
 */
package app.table;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

public class ScrollSync
    implements
      AdjustmentListener {
  
  private final GraphView owner;

  ScrollSync(final GraphView owner) {
    this.owner = owner;
  }

  public void adjustmentValueChanged(final AdjustmentEvent e) {
    // Events raised while the owner is adjusting are ignored, so a programmatic change to a bar
    // does not feed back into the canvas.
    if (GraphView.isAdjusting(owner)) {
      return;
    }
    if (e.getAdjustable() == GraphView.getHorizontalBar(owner)) {
      GraphView.getCanvas(owner).setViewPoint(e.getValue(), GraphView.getCanvas(owner).viewPoint.y);
      // The canvas is refreshed only once it has a positive width, so a canvas that has not been
      // laid out is not repainted.
      if (GraphView.getCanvas(owner).getWidth() > 0) {
        GraphView.getCanvas(owner).refresh();
      }
      return;
    }
    if (e.getAdjustable() == GraphView.getVerticalBar(owner)) {
      GraphView.getCanvas(owner).setViewPoint(GraphView.getCanvas(owner).viewPoint.x, e.getValue());
      if (GraphView.getCanvas(owner).getWidth() > 0) {
        GraphView.getCanvas(owner).refresh();
      }
    }
  }

}
