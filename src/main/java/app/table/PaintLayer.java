/* One layer of a graph's painting, in world coordinates; a view's drawables are layers too. */
package app.table;

import java.awt.Graphics2D;

public interface PaintLayer {
  void paint(Graphics2D graphics, EditableGraph graph);
}
