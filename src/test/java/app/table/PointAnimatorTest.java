/*
 * Checks that a navigator moves the view centre towards a target in timed steps, and that a new
 * target given mid-glide replaces the old one and is reached exactly.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PointAnimatorTest {

  /**
   * Reads the centre on the event thread, the same thread the glides are started on.
   */
  private Point2D center(GraphView view) throws Exception {
    Point2D[] c = new Point2D[1];
    SwingUtilities.invokeAndWait(() -> c[0] = view.getCenter());
    return c[0];
  }

  @Test
  void navigatorGlidesAndSnapsToTheLatestTarget() throws Exception {
    GraphView view = new GraphView(new EditableGraph());
    view.setSize(200, 200);
    view.doLayout();
    Navigator nav = new Navigator(view);
    SwingUtilities.invokeAndWait(() -> {
      view.setCenter(0, 0);
      nav.glideTo(1000, 0);
    });
    // the first 20 ms step moves the centre a quarter of the way, far from the snapping distance
    for (long end = System.currentTimeMillis() + 5000; center(view).getX() == 0 && System.currentTimeMillis() < end; ) {
      Thread.sleep(5);
    }
    double x = center(view).getX();
    assertTrue(x > 0 && x < 1000, "gliding, at " + x);
    // Retargets while still gliding; the loop then waits up to five seconds for an exact match, so
    // the last step has to land on the target rather than near it.
    SwingUtilities.invokeAndWait(() -> nav.glideTo(0, 600));
    Point2D target = new Point2D.Double(0, 600);
    for (long end = System.currentTimeMillis() + 5000; !target.equals(center(view)) && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
    assertEquals(target, center(view));
  }
}
