/*
 * A node of a graph with its ordered in-edges and out-edges. firstEdge and lastEdge run over all
 * its edges, the in-edges first.
 */
package app.graph;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class Node {
  private final Graph graph;
  private final Integer key;
  final List in = new ArrayList();
  final List out = new ArrayList();
  private Object portData;

  Node(final Graph graph, final int key) {
    this.graph = graph;
    this.key = Integer.valueOf(key);
  }

  public Graph graph() {
    return graph;
  }

  /** The node's key, unique within its graph. */
  public Object getKey() {
    return key;
  }

  public Object getPortData() {
    return portData;
  }

  public void setPortData(final Object portData) {
    this.portData = portData;
  }

  public int outDegree() {
    return out.size();
  }

  public int inDegree() {
    return in.size();
  }

  public Edge firstOutEdge() {
    return out.isEmpty() ? null : (Edge) out.get(0);
  }

  public Edge firstInEdge() {
    return in.isEmpty() ? null : (Edge) in.get(0);
  }

  /** The first of all edges, in-edges first; null for a node without edges. */
  public Edge firstEdge() {
    return !in.isEmpty() ? (Edge) in.get(0) : firstOutEdge();
  }

  /** The last of all edges, in-edges first; null for a node without edges. */
  public Edge lastEdge() {
    return !out.isEmpty() ? (Edge) out.get(out.size() - 1)
        : in.isEmpty() ? null : (Edge) in.get(in.size() - 1);
  }

  public EdgeCursor outEdges() {
    return new EdgeCursor(out);
  }

  public EdgeCursor inEdges() {
    return new EdgeCursor(in);
  }

  public EdgeCursor edges() {
    final List all = new ArrayList(in);
    all.addAll(out);
    return new EdgeCursor(all);
  }

  /** The targets of the out-edges, in edge order. */
  public NodeCursor successors() {
    final List nodes = new ArrayList();
    for (int i = 0; i < out.size(); i++) {
      nodes.add(((Edge) out.get(i)).target);
    }
    return new NodeCursor(nodes);
  }

  /** The sources of the in-edges, in edge order. */
  public NodeCursor predecessors() {
    final List nodes = new ArrayList();
    for (int i = 0; i < in.size(); i++) {
      nodes.add(((Edge) in.get(i)).source);
    }
    return new NodeCursor(nodes);
  }

  /** Reorders the out-edges; the comparator is handed Edges. */
  public void sortOutEdges(final Comparator c) {
    out.sort(c);
  }

  /** Hands every out-edge, in order, to the visitor. */
  public void visitEdges(final Consumer visitor) {
    for (EdgeCursor c = outEdges(); c.valid(); c.next()) {
      visitor.accept(c.edge());
    }
  }
}
