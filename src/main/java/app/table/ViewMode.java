/*
 * A mode of a GraphView: while active it hears the canvas's mouse events. Each event is kept as
 * currentEvent with its canvas position in lastX/lastY, converted to world coordinates and handed
 * to the press, release or drag hook of its button (left or right). The hooks do nothing here;
 * subclasses override them.
 */
package app.table;

import app.graph.Edge;
import app.graph.Node;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

public class ViewMode extends MouseInputAdapter implements InputMode {
  /** The view the mode is installed on. */
  protected GraphView view;
  /** The canvas position of the last mouse event. */
  protected int lastX;
  protected int lastY;
  protected MouseEvent currentEvent;
  private String name;

  public ViewMode() {
    this(null);
  }

  /** A mode for the controller it is to be installed on, which it does not keep. */
  public ViewMode(final GraphController controller) {
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String toString() {
    return name != null ? name : super.toString();
  }

  /** Starts or stops hearing the mouse events of the view's canvas. */
  public void activate(final boolean active) {
    final ViewCanvas canvas = GraphView.getCanvas(view);
    canvas.removeMouseListener(this);
    canvas.removeMouseMotionListener(this);
    if (active) {
      canvas.addMouseListener(this);
      canvas.addMouseMotionListener(this);
    }
  }

  /** Shows the handler's menu for the node or edge (or the background) at the event's position. */
  protected void openPopup(final PopupHandler handler, final MouseEvent e, final Node node, final Edge edge) {
    final JPopupMenu menu = handler.getPopup(node, edge);
    if (menu != null) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void mousePressed(final MouseEvent e) {
    record(e);
    if (e.getButton() == MouseEvent.BUTTON1) {
      mousePressedLeft(view.toWorldX(lastX), view.toWorldY(lastY));
    } else if (e.getButton() == MouseEvent.BUTTON3) {
      mousePressedRight(view.toWorldX(lastX), view.toWorldY(lastY));
    }
  }

  public void mouseReleased(final MouseEvent e) {
    record(e);
    if (e.getButton() == MouseEvent.BUTTON1) {
      mouseReleasedLeft(view.toWorldX(lastX), view.toWorldY(lastY));
    } else if (e.getButton() == MouseEvent.BUTTON3) {
      mouseReleasedRight(view.toWorldX(lastX), view.toWorldY(lastY));
    }
  }

  public void mouseDragged(final MouseEvent e) {
    record(e);
    if ((e.getModifiersEx() & InputEvent.BUTTON1_DOWN_MASK) != 0) {
      mouseDraggedLeft(view.toWorldX(lastX), view.toWorldY(lastY));
    } else if ((e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) {
      mouseDraggedRight(view.toWorldX(lastX), view.toWorldY(lastY));
    }
  }

  private void record(final MouseEvent e) {
    currentEvent = e;
    lastX = e.getX();
    lastY = e.getY();
  }

  public void mousePressedLeft(final double x, final double y) {
  }

  public void mousePressedRight(final double x, final double y) {
  }

  public void mouseReleasedLeft(final double x, final double y) {
  }

  public void mouseReleasedRight(final double x, final double y) {
  }

  public void mouseDraggedLeft(final double x, final double y) {
  }

  public void mouseDraggedRight(final double x, final double y) {
  }
}
