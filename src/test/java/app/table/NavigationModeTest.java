/*
 * Drives NavigationMode on a GraphView in a shown frame by dispatching synthetic mouse events to
 * the canvas on the event thread. Installing the mode hides the vertical scroll bar and sets the
 * pan cursor. A left drag pans by the pixel distance divided by the zoom, and a held right button
 * zooms around the pressed point until it is released. With a popup provider set, a right press
 * opens the menu instead of zooming. Removing the mode restores the scroll bar policy and the
 * cursor.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class NavigationModeTest {

  /**
   * Assigned on the event thread inside the test, so it cannot be final.
   */
  private GraphView view;
  private final NavigationMode mode = new NavigationMode();

  /**
   * Dispatches on the event thread and waits, so the handler has finished when this returns. The
   * event has click count 1 and is not a popup trigger.
   */
  private void mouse(int id, int mask, int button, int x, int y) throws Exception {
    SwingUtilities.invokeAndWait(() -> GraphView.getCanvas(view).dispatchEvent(new MouseEvent(
        GraphView.getCanvas(view), id, System.currentTimeMillis(), mask, x, y, 1, false, button)));
  }

  /**
   * Reads the zoom on the event thread and returns it through a one-cell array.
   */
  private double zoom() throws Exception {
    double[] z = new double[1];
    SwingUtilities.invokeAndWait(() -> z[0] = view.getZoom());
    return z[0];
  }

  @Test
  void pansZoomsAndOpensThePopupInAWindow() throws Exception {
    JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      view = new GraphView(new EditableGraph());
      view.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      view.setViewCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      frame.add(view);
      frame.setSize(400, 300);
      frame.setVisible(true);
      view.addViewMode(mode);
      frame.validate();
      view.setZoom(2);
      view.setCenter(100, 100);
    });
    assertEquals(JScrollPane.VERTICAL_SCROLLBAR_NEVER, view.getVerticalScrollBarPolicy());
    assertFalse(GraphView.getVerticalBar(view).isVisible());
    assertEquals(mode.getPanCursor(), view.getViewCursor());

    // a left drag of (60, 40) pixels at zoom 2 moves the centre (30, 20) back
    Point2D c = view.getCenter();
    mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, 200, 150);
    // While the left button is held the view shows the popup cursor; after release it returns to
    // the pan cursor.
    assertEquals(mode.getPopupCursor(), view.getViewCursor());
    mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, 230, 160);
    mouse(MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON, 260, 190);
    mouse(MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1, 260, 190);
    assertEquals(new Point2D.Double(c.getX() - 30, c.getY() - 20), view.getCenter());
    assertEquals(mode.getPanCursor(), view.getViewCursor());

    // a held right button zooms in around the pressed point until it is released
    double wx = view.toWorldX(300);
    mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, 300, 50);
    // Polls for up to five seconds until the zoom rises above 2.2.
    for (long end = System.currentTimeMillis() + 5000; zoom() <= 2.2 && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
    mouse(MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3, 300, 50);
    double zoomed = zoom();
    assertTrue(zoomed > 2.2, "zoom " + zoomed);
    // The tolerance 1 / zoom is one pixel expressed in world units.
    assertEquals(wx, view.toWorldX(300), 1 / zoomed);
    // An unchanged zoom after the pause shows the zooming stopped at release.
    Thread.sleep(100);
    assertEquals(zoomed, zoom());

    JPopupMenu menu = new JPopupMenu();
    menu.add("item");
    // The provider ignores its node and edge arguments and returns the same menu.
    mode.setPopup((node, edge) -> menu);
    mouse(MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, 100, 100);
    assertTrue(menu.isVisible());
    assertEquals(zoomed, zoom());

    SwingUtilities.invokeAndWait(() -> {
      menu.setVisible(false);
      view.removeViewMode(mode);
    });
    // Removing the mode brings back the ALWAYS policy and the crosshair cursor set before it was
    // installed.
    assertEquals(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, view.getVerticalScrollBarPolicy());
    assertTrue(GraphView.getVerticalBar(view).isVisible());
    assertEquals(Cursor.CROSSHAIR_CURSOR, view.getViewCursor().getType());
    SwingUtilities.invokeAndWait(frame::dispose);
  }
}
