package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PointAnimatorTest {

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
    Thread.sleep(70);
    double x = center(view).getX();
    assertTrue(x > 0 && x < 1000, "gliding, at " + x);
    SwingUtilities.invokeAndWait(() -> nav.glideTo(0, 600));
    Thread.sleep(700);
    assertEquals(new Point2D.Double(0, 600), center(view));
  }
}
