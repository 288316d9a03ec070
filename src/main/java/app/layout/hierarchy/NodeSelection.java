/*
 * The nodes a LayoutMaps stage keeps out of the layout. A node taken out leaves the graph with its
 * edges; made active again, it comes back with those of its edges whose other end is in the graph
 * (the others come back with that end).
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.Graph;
import app.graph.Node;
import app.graph.NodeList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NodeSelection {
  private final Graph graph;
  /** The nodes taken out, each with its edges. */
  private final Map hidden = new LinkedHashMap();

  NodeSelection(final Graph graph) {
    this.graph = graph;
  }

  /** Takes the nodes out of the graph. */
  void removeAll(final Collection nodes) {
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      final Node n = (Node) i.next();
      if (graph.contains(n)) {
        final EdgeList edges = new EdgeList();
        for (EdgeCursor c = n.edges(); c.valid(); c.next()) {
          edges.add(c.edge());
        }
        hidden.put(n, edges);
        graph.removeNode(n);
      }
    }
  }

  void setActive(final Node n, final boolean active) {
    if (!active) {
      removeAll(new NodeList(n));
      return;
    }
    final EdgeList edges = (EdgeList) hidden.remove(n);
    if (edges == null) {
      return;
    }
    graph.reinsertNode(n);
    for (int i = 0; i < edges.size(); i++) {
      final Edge e = (Edge) edges.get(i);
      final Node other = e.source() == n ? e.getTarget() : e.source();
      if (graph.contains(other)) {
        graph.reinsertEdge(e);
      } else if (hidden.containsKey(other)) {
        ((EdgeList) hidden.get(other)).add(e);
      }
    }
  }

  void setAllActive(final Collection nodes, final boolean active) {
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      setActive((Node) i.next(), active);
    }
  }

  /** The nodes taken out. */
  List copy() {
    return new ArrayList(hidden.keySet());
  }

  /** Brings every node back. */
  void clear() {
    setAllActive(copy(), true);
  }
}
