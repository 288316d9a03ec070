/*
 * Places a parent's node along the row relative to the boxes of its children, leaving its depth
 * alone. CENTER centres it over the bounds of all children, DEFAULT over the middle between the
 * first and the last child, MARKED (a RowAlignedPlacer) puts it right of the children. The dock
 * offset then moves the node off that place.
 */
package app.layout.hierarchy;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class Alignment {
  public static final Alignment CENTER = new Alignment(true);
  public static final Alignment DEFAULT = new Alignment(false);
  public static final Alignment MARKED = new RowAlignedPlacer();

  /** Centre over all children's bounds rather than between the first and the last child. */
  private final boolean overAll;

  Alignment() {
    this(true);
  }

  private Alignment(final boolean overAll) {
    this.overAll = overAll;
  }

  /** Places the node of the box against its children, then moves it by the dock offset. */
  public void place(final NodeBox2 box, final double dock, final double gap) {
    final List children = box.getChildren();
    if (children.isEmpty()) {
      return;
    }
    final List childBounds = new ArrayList();
    for (int i = 0; i < children.size(); i++) {
      childBounds.add(((NodeBox2) children.get(i)).getBounds());
    }
    alignRightOfRow(box, childBounds, bounds(childBounds), gap);
    box.setLeft(box.getMin() + dock);
  }

  /**
   * Places the node of nb along the row, given the bounds of the children, their union and the
   * gap.
   */
  protected void alignRightOfRow(final NodeBox2 nb, final List childBounds,
      final Rectangle2D union, final double gap) {
    final double middle = overAll ? union.getCenterX()
        : (((Rectangle2D) childBounds.get(0)).getCenterX()
            + ((Rectangle2D) childBounds.get(childBounds.size() - 1)).getCenterX()) / 2;
    nb.setLeft(middle - nb.getExtent().getMax() / 2);
  }

  /** The union of the rectangles in the list. */
  static Rectangle2D bounds(final List rects) {
    final Rectangle2D all = (Rectangle2D) ((Rectangle2D) rects.get(0)).clone();
    for (int i = 1; i < rects.size(); i++) {
      Rectangle2D.union(all, (Rectangle2D) rects.get(i), all);
    }
    return all;
  }
}
