/*
 * An example of the library in use: a small tree laid out by LayoutRules with two placers, a
 * routing configuration activated on an edge's Router, and the tree shown in a GraphView with
 * NavigationMode active. The window closes itself after ten seconds.
 */
import app.graph.BooleanMap;
import app.graph.Edge;
import app.graph.Node;
import app.layout.hierarchy.GridNodePlacer;
import app.layout.hierarchy.LayoutRules;
import app.table.EditableGraph;
import app.table.GraphView;
import app.table.NavigationMode;
import app.table.Router;
import app.table.RouterRegistry;

import java.awt.geom.PathIterator;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Example {
  public static void main(final String[] args) throws Exception {
    final EditableGraph graph = new EditableGraph();
    final Node[] n = new Node[7];
    for (int i = 0; i < n.length; i++) {
      n[i] = graph.createNode();
      graph.getTransform(n[i]).setScale(30 + 10 * (i % 3), 20 + 5 * i);
    }
    final Edge first = graph.createEdge(n[0], n[1]);
    graph.createEdge(n[0], n[2]);
    graph.createEdge(n[0], n[3]);
    for (int i = 4; i < n.length; i++) {
      graph.createEdge(n[2], n[i]);
    }

    // n0 lays out its children in a grid, n3 in a second row; n2 takes the default CompactTreePlacer
    final BooleanMap placers = new BooleanMap();
    placers.set(n[0], new GridNodePlacer());
    graph.putMap(LayoutRules.PLACER_KEY, placers);
    final BooleanMap rows = new BooleanMap();
    rows.set(n[3], Integer.valueOf(1));
    graph.putMap(GridNodePlacer.GRID_DP_KEY, rows);
    new LayoutRules().layout(graph);
    for (int i = 0; i < n.length; i++) {
      System.out.println("node " + i + " at " + graph.getLeft(n[i]) + ", " + graph.getTop(n[i]));
    }

    final RouterRegistry registry = Router.getRegistry();
    registry.register("example", registry.createDefaults());
    final Router router = (Router) graph.getRealizerOwner(first);
    registry.activate(router, "example");
    final StringBuilder path = new StringBuilder("path of n0 -> n1:");
    final double[] c = new double[6];
    for (PathIterator i = router.getPath().getPathIterator(null); !i.isDone(); i.next()) {
      i.currentSegment(c);
      path.append(" (").append(c[0]).append(", ").append(c[1]).append(')');
    }
    System.out.println(path);

    SwingUtilities.invokeAndWait(() -> {
      final GraphView view = new GraphView(graph);
      view.addViewMode(new NavigationMode());
      final JFrame frame = new JFrame("Example");
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.add(view);
      frame.setSize(400, 300);
      frame.setVisible(true);
      view.setCenter(graph.getX(n[0]), graph.getY(n[4]));
      new Timer(10000, e -> frame.dispose()).start();
    });
  }
}
