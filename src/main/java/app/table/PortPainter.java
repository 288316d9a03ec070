/* Port component: paints a port. */
package app.table;

import java.awt.Graphics2D;

public interface PortPainter {
  void paint(NodePort port, Graphics2D graphics);
}
