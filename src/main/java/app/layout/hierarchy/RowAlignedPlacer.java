/*
 * Sets the box's left so its extent starts right of the list's bounds: the bounds' maxX plus
 * gap, minus the extent minimum. Example: maxX 100, gap 10 and minimum -5 give 115.
 */
package app.layout.hierarchy;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Alignment that places a box to the right of the bounds of the given list.
 */
class RowAlignedPlacer extends Alignment {

  protected void alignRightOfRow(final NodeBox2 nb, final List childBounds,
      final Rectangle2D union, double gap) {
    final Extent nodeExtent = nb.getExtent();
    final Rectangle2D locationRect = Alignment.bounds(childBounds);
    final double distance = -nodeExtent.getMin()
        + (locationRect.getMaxX() + gap);
    nb.setLeft(distance);
  }
}
