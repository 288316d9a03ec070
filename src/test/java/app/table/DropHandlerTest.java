/*
 * Runs a real drag and drop with java.awt.Robot from a label carrying a palette edge template onto
 * a visible GraphView. A second test checks how DragEndReset clears DropSupport's state. The first
 * test hovers a node to get its highlight, then moves over a node the creation mode rejects. It
 * drops near a to create a red, selected edge to a new target node, then drags into the view's top
 * margin to see it scroll and a drop with nothing to attach fail. Drop results come from a
 * listener on the default drag source, and the checks poll because drag events arrive
 * asynchronously.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DropHandlerTest {
  /**
   * Created only after the frame is shown, then used by every mouse move and button action of the
   * first test.
   */
  private Robot robot;

  /**
   * The pause and waitForIdle let the drag events for the new position be handled before the next
   * step runs.
   */
  private void moveTo(int x, int y) throws Exception {
    robot.mouseMove(x, y);
    Thread.sleep(300);
    robot.waitForIdle();
  }

  /** Waits up to five seconds for the drag and drop machinery to bring the condition about. */
  private static void waitFor(BooleanSupplier condition) throws Exception {
    // Returns quietly on timeout; the caller's assertion that follows reports the failure.
    for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
      Thread.sleep(20);
    }
  }

  /** Starts a drag at the source and jumps to (x, y), past the scrolling margin. */
  private void drag(JLabel source, int x, int y) throws Exception {
    Point p = source.getLocationOnScreen();
    // Pressing inside the label and moving 10 pixels first starts the drag from the source before
    // the jump to the target.
    robot.mouseMove(p.x + 10, p.y + 5);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    moveTo(p.x + 20, p.y + 5);
    moveTo(x, y);
  }

  @Test
  void anEdgeTemplateDraggedOntoAViewHighlightsScrollsAndDrops() throws Exception {
    EditableGraph palette = new EditableGraph();
    Node ps = DefaultPathCalculatorTest.node(palette, 0, 0, 20, 20);
    EdgeRealizerOwner template = palette.getRealizerOwner(palette.createEdge(ps,
        DefaultPathCalculatorTest.node(palette, 60, 10, 30, 10)));
    template.setFillColor(Color.RED);
    EditableGraph g = new EditableGraph();
    Node a = DefaultPathCalculatorTest.node(g, 60, 60, 40, 40);
    Node b = DefaultPathCalculatorTest.node(g, 160, 60, 40, 40);
    GraphView view = new GraphView(g);
    DropSupport support = new DropSupport();
    JLabel source = new JLabel("edge template");
    JFrame frame = new JFrame();
    // Holds each drop's success flag in the order the drags end.
    List success = new ArrayList();
    DragSource.getDefaultDragSource().addDragSourceListener(new DragSourceAdapter() {
      public void dragDropEnd(DragSourceDropEvent e) {
        success.add(e.getDropSuccess());
      }
    });
    SwingUtilities.invokeAndWait(() -> {
      // This mode refuses b as an edge source, which is why hovering over b must clear the
      // highlight.
      view.addViewMode(new EditController(new EdgeCreationMode() {
        public boolean acceptSourceNode(Node n, double x, double y) {
          return n != b;
        }
      }));
      support.install(view);
      // The label drags the palette's source cell together with the red edge template.
      support.addDragSource(source, palette.getCell(ps), template);
      frame.add(source, BorderLayout.NORTH);
      frame.add(view, BorderLayout.CENTER);
      frame.setBounds(20, 20, 300, 300);
      frame.setVisible(true);
    });
    robot = new Robot();
    robot.waitForIdle();
    Thread.sleep(300);
    // The canvas origin on screen; every target point below is an offset from it.
    Point canvas = GraphView.getCanvas(view).getLocationOnScreen();
    try {
      drag(source, canvas.x + 60, canvas.y + 60);
      // The first drawable is read as the NodeHighlight; its target becomes non-null once a
      // hovered node is accepted.
      waitFor(() -> !GraphView.getDrawables(view).isEmpty()
          && ((NodeHighlight) GraphView.getDrawables(view).get(0)).target != null);
      NodeHighlight hover = (NodeHighlight) GraphView.getDrawables(view).get(0);
      assertSame(g.getCell(a), hover.target);
      moveTo(canvas.x + 160, canvas.y + 60);
      waitFor(() -> hover.target == null);
      assertNull(hover.target, "b is no source");
      // (65, 65) lies inside a, which spans 40 to 80 on both axes, so the new edge starts at a.
      moveTo(canvas.x + 65, canvas.y + 65);
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      waitFor(() -> success.size() == 1);
      robot.waitForIdle();
      assertEquals(List.of(true), success);
      assertEquals(1, a.outDegree());
      Edge e = a.firstOutEdge();
      assertEquals(Color.RED, g.getRealizerOwner(e).getFillColor());
      assertTrue(g.getRealizerOwner(e).isSelected());
      Cell target = g.getCell(e.getTarget());
      // The new target's centre is a's centre (60, 60) plus the template's source-to-target offset
      // of (60, 10). That gives (120, 70), and its width 30 is the template target's.
      assertEquals(120, target.getCenterX());
      assertEquals(70, target.getCenterY());
      assertEquals(30, target.getWidth());
      // After the drop, the highlight is gone and no dragged cell remains.
      assertTrue(GraphView.getDrawables(view).isEmpty());
      assertNull(DropSupport.getDraggedCell(support));

      // Starting low in the view keeps the drag away from the top edge until the move to y = 2
      // enters the scrolling margin.
      drag(source, canvas.x + 100, canvas.y + 200);
      moveTo(canvas.x + 100, canvas.y + 2);
      // A negative view-point y means the view has scrolled up past its origin.
      waitFor(() -> GraphView.getCanvas(view).viewPoint.y < 0);
      assertTrue(GraphView.getCanvas(view).viewPoint.y < 0, "scrolled up");
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      waitFor(() -> success.size() == 2);
      robot.waitForIdle();
      assertEquals(List.of(true, false), success, "nothing to attach to");
      assertEquals(1, a.outDegree());
      // Reading y twice, 200 ms apart, shows the scrolling stopped when the drag ended.
      int y = GraphView.getCanvas(view).viewPoint.y;
      Thread.sleep(200);
      assertEquals(y, GraphView.getCanvas(view).viewPoint.y, "stopped");
    } finally {
      // Released again so that a failed assertion does not leave the button held for later tests.
      robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  @Test
  void theEndOfAnOlderDragLeavesANewerOne() {
    // The end of a drag clears DropSupport only if its DragEndReset holds the cell currently being
    // dragged. Then both the dragged cell and the payload are cleared; the end of an older drag
    // leaves the newer state alone.
    DropSupport support = new DropSupport();
    Cell older = new Cell();
    Cell newer = new Cell();
    DropSupport.setDraggedCell(support, newer);
    DropSupport.setDragPayload(support, new Router(new EditableGraph(), null));
    new DragEndReset(support, older).dragDropEnd(null);
    assertSame(newer, DropSupport.getDraggedCell(support));
    new DragEndReset(support, newer).dragDropEnd(null);
    assertNull(DropSupport.getDraggedCell(support));
    assertNull(DropSupport.getDragPayload(support));
  }
}
