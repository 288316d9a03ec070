/* Port component: measures a port. */
package app.table;

import java.awt.geom.Rectangle2D;

public interface PortBoundsProvider {
  Rectangle2D getBounds(NodePort port);
}
