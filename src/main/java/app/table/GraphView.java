/*
 * A Swing view of an EditableGraph: a canvas with a horizontal and a vertical scroll bar. The
 * canvas shows the zoomed world from its view point; screen and world coordinates convert through
 * the view point and the zoom. The graph is painted through a GraphRenderer, the drawables over
 * it. Modes are installed with addViewMode; its ActionSupport puts its actions into its action
 * map. A new graph is announced as the property "Graph2D".
 */
package app.table;

import app.graph.NodeCursor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class GraphView extends JComponent implements ViewComponent, GraphController {
  private final ViewCanvas canvas = new ViewCanvas(this);
  private final JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
  private final JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
  private int verticalPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
  private int horizontalPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
  /** True while the view sets its own scroll bars. */
  private boolean adjusting;
  private double zoom = 1;
  private EditableGraph graph;
  private GraphRenderer renderer = new DefaultGraphRenderer();
  private final List drawables = new ArrayList();
  private final List modes = new ArrayList();
  private final ActionSupport actionSupport = new ActionSupport(this);

  public GraphView(final EditableGraph graph) {
    setLayout(new BorderLayout());
    add(canvas, BorderLayout.CENTER);
    add(verticalBar, BorderLayout.EAST);
    add(horizontalBar, BorderLayout.SOUTH);
    final ScrollSync sync = new ScrollSync(this);
    horizontalBar.addAdjustmentListener(sync);
    verticalBar.addAdjustmentListener(sync);
    canvas.addComponentListener(new ComponentAdapter() {
      public void componentResized(final ComponentEvent e) {
        updateView();
      }
    });
    setGraph(graph);
  }

  public EditableGraph getGraph() {
    return graph;
  }

  /** Shows the graph, and announces it as the property "Graph2D" with the old graph. */
  public void setGraph(final EditableGraph graph) {
    final EditableGraph old = this.graph;
    if (old != null) {
      old.removeView(this);
    }
    this.graph = graph;
    if (graph != null) {
      graph.addView(this);
    }
    firePropertyChange("Graph2D", old, graph);
    updateView();
  }

  public ActionSupport getActionSupport() {
    return actionSupport;
  }

  public void setGraphRenderer(final GraphRenderer renderer) {
    this.renderer = renderer;
  }

  public double getZoom() {
    return zoom;
  }

  /** Sets the zoom, keeping the world point at the centre. */
  public void setZoom(final double zoom) {
    final Point2D c = getCenter();
    this.zoom = zoom;
    setCenter(c.getX(), c.getY());
  }

  /** The world point at the centre of the canvas. */
  public Point2D getCenter() {
    return new Point2D.Double((canvas.viewPoint.x + canvas.getWidth() / 2.0) / zoom,
        (canvas.viewPoint.y + canvas.getHeight() / 2.0) / zoom);
  }

  /** Moves the view point so that the world point (x, y) is at the centre of the canvas. */
  public void setCenter(final double x, final double y) {
    canvas.setViewPoint((int) Math.round(x * zoom - canvas.getWidth() / 2.0),
        (int) Math.round(y * zoom - canvas.getHeight() / 2.0));
  }

  /** The world x at the canvas x. */
  public double toWorldX(final int x) {
    return (x + canvas.viewPoint.x) / zoom;
  }

  /** The world y at the canvas y. */
  public double toWorldY(final int y) {
    return (y + canvas.viewPoint.y) / zoom;
  }

  public int getVerticalScrollBarPolicy() {
    return verticalPolicy;
  }

  public int getHorizontalScrollBarPolicy() {
    return horizontalPolicy;
  }

  /** Sets the policies, as JScrollPane names them, that decide when the bars show. */
  public void setScrollBarPolicy(final int vertical, final int horizontal) {
    verticalPolicy = vertical;
    horizontalPolicy = horizontal;
    showBars();
  }

  public Cursor getViewCursor() {
    return canvas.getCursor();
  }

  public void setViewCursor(final Cursor cursor) {
    canvas.setCursor(cursor);
  }

  /** Adds a layer painted over the graph. */
  public void addDrawable(final PaintLayer drawable) {
    drawables.add(drawable);
  }

  public void removeDrawable(final PaintLayer drawable) {
    drawables.remove(drawable);
  }

  /** Installs and activates the mode; it hears the canvas's mouse events. */
  public void addViewMode(final ViewMode mode) {
    mode.view = this;
    modes.add(mode);
    mode.activate(true);
  }

  /** Deactivates and removes an installed mode. */
  public void removeViewMode(final ViewMode mode) {
    if (modes.remove(mode)) {
      mode.activate(false);
    }
  }

  /**
   * Fits the scroll bars to the graph's bounds joined with the visible area, shows or hides them
   * by their policies and repaints the canvas.
   */
  public void updateView() {
    final Rectangle area = new Rectangle(canvas.viewPoint.x, canvas.viewPoint.y, canvas.getWidth(), canvas.getHeight());
    if (graph != null) {
      for (NodeCursor c = graph.nodes(); c.valid(); c.next()) {
        final Cell cell = graph.getCell(c.node());
        area.add(new Rectangle((int) Math.floor(cell.getX() * zoom), (int) Math.floor(cell.getY() * zoom),
            (int) Math.ceil(cell.getWidth() * zoom), (int) Math.ceil(cell.getHeight() * zoom)));
      }
    }
    adjusting = true;
    try {
      horizontalBar.setValues(canvas.viewPoint.x, canvas.getWidth(), area.x, area.x + area.width);
      verticalBar.setValues(canvas.viewPoint.y, canvas.getHeight(), area.y, area.y + area.height);
    } finally {
      adjusting = false;
    }
    showBars();
    canvas.refresh();
  }

  private void showBars() {
    final int extentX = horizontalBar.getMaximum() - horizontalBar.getMinimum();
    final int extentY = verticalBar.getMaximum() - verticalBar.getMinimum();
    horizontalBar.setVisible(horizontalPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
        || horizontalPolicy == JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED && extentX > canvas.getWidth());
    verticalBar.setVisible(verticalPolicy == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
        || verticalPolicy == JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED && extentY > canvas.getHeight());
    revalidate();
  }

  /** Paints the graph through the renderer, then the drawables; g is in world coordinates. */
  void paintContent(final Graphics2D g) {
    if (graph != null) {
      PaintStep.create(renderer, graph).paintStep(g);
      for (int i = 0; i < drawables.size(); i++) {
        ((PaintLayer) drawables.get(i)).paint(g, graph);
      }
    }
  }

  static boolean isAdjusting(final GraphView v) { return v.adjusting; }

  static JScrollBar getHorizontalBar(final GraphView v) { return v.horizontalBar; }

  static JScrollBar getVerticalBar(final GraphView v) { return v.verticalBar; }

  static ViewCanvas getCanvas(final GraphView v) { return v.canvas; }

  static List getModes(final GraphView v) { return v.modes; }

  static List getDrawables(final GraphView v) { return v.drawables; }
}
