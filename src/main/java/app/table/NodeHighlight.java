/* A drawable of a view that outlines the target cell of a drop, if there is one. */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

class NodeHighlight implements PaintLayer {
  static final Color COLOR = new Color(0x3080FF);

  Cell target;

  NodeHighlight(final DropHandler handler) {
  }

  void setTarget(final Cell target) {
    this.target = target;
  }

  public void paint(final Graphics2D graphics, final EditableGraph graph) {
    if (target != null) {
      graphics.setColor(COLOR);
      graphics.setStroke(new BasicStroke(3));
      graphics.draw(new Rectangle2D.Double(target.getX() - 3, target.getY() - 3, target.getWidth() + 6,
          target.getHeight() + 6));
    }
  }
}
