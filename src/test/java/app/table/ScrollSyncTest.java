/*
 * Checks that the view's scroll bars start at the canvas view point and that moving either bar
 * shifts only its own coordinate of that point.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScrollSyncTest {

  @Test
  void eachBarMovesTheViewPointAlongItsAxis() throws Exception {
    // on the event thread, where the view also handles its canvas being resized
    try {
      SwingUtilities.invokeAndWait(ScrollSyncTest::moveBars);
    } catch (InvocationTargetException e) {
      // Assertion failures are Errors, so unwrapping the cause reports them as the test's own
      // failure.
      throw (Error) e.getCause();
    }
  }

  private static void moveBars() {
    EditableGraph g = new EditableGraph();
    DefaultPathCalculatorTest.node(g, 1000, 800, 40, 40);
    GraphView view = new GraphView(g);
    view.setScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    view.setSize(300, 200);
    view.doLayout();
    view.setCenter(400, 300);
    view.updateView();
    // vp is the canvas's own Point, and the later checks read the bar changes through it.
    Point vp = GraphView.getCanvas(view).viewPoint;
    Point start = new Point(vp);
    assertEquals(start.x, GraphView.getHorizontalBar(view).getValue());
    assertEquals(start.y, GraphView.getVerticalBar(view).getValue());

    GraphView.getHorizontalBar(view).setValue(start.x + 120);
    assertEquals(new Point(start.x + 120, start.y), vp);
    GraphView.getVerticalBar(view).setValue(start.y + 80);
    assertEquals(new Point(start.x + 120, start.y + 80), vp);
  }
}
