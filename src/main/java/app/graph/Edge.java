/* A directed edge of a graph. */
package app.graph;

public class Edge {
  Node source;
  Node target;

  Edge(final Node source, final Node target) {
    this.source = source;
    this.target = target;
  }

  public Node source() {
    return source;
  }

  public Node getTarget() {
    return target;
  }

  /** The next out-edge of the source node, or null after the last one. */
  public Edge nextOutEdge() {
    final int i = source.out.indexOf(this);
    return i >= 0 && i + 1 < source.out.size() ? (Edge) source.out.get(i + 1) : null;
  }

  public boolean isSelfLoop() {
    return source == target;
  }
}
