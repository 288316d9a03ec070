/*
 * A directed graph: nodes, edges, the data maps held under keys, and listeners that hear every
 * structural change. beginChange and endChange open and close a change bracket (events 12, 13).
 */
package app.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph {
  final List nodes = new ArrayList();
  final List edges = new ArrayList();
  private final Map data = new HashMap();
  private final List listeners = new ArrayList();
  private int nextKey;

  public Node createNode() {
    final Node n = new Node(this, nextKey++);
    nodes.add(n);
    fire(GraphEvent.NODE_CREATED, n);
    return n;
  }

  public Edge createEdge(final Node source, final Node target) {
    final Edge e = new Edge(source, target);
    link(e);
    fire(GraphEvent.EDGE_CREATED, e);
    return e;
  }

  /** Removes the node together with all its edges. */
  public void removeNode(final Node n) {
    for (EdgeCursor c = n.edges(); c.valid(); c.next()) {
      removeEdge(c.edge());
    }
    nodes.remove(n);
    fire(GraphEvent.NODE_REMOVED, n);
  }

  /** Puts a removed node back, without its edges. */
  public void reinsertNode(final Node n) {
    if (!nodes.contains(n)) {
      nodes.add(n);
      fire(GraphEvent.NODE_CREATED, n);
    }
  }

  public void removeEdge(final Edge e) {
    if (edges.remove(e)) {
      e.source.out.remove(e);
      e.target.in.remove(e);
      fire(GraphEvent.EDGE_REMOVED, e);
    }
  }

  /** Puts a removed edge back between its old end nodes. */
  public void reinsertEdge(final Edge e) {
    if (!edges.contains(e)) {
      link(e);
      fire(GraphEvent.EDGE_REINSERTED, e);
    }
  }

  /** Moves the edge to new end nodes; it is appended to their edge lists. */
  public void changeEdge(final Edge e, final Node source, final Node target) {
    e.source.out.remove(e);
    e.target.in.remove(e);
    e.source = source;
    e.target = target;
    source.out.add(e);
    target.in.add(e);
    fire(GraphEvent.EDGE_CHANGED, e);
  }

  private void link(final Edge e) {
    edges.add(e);
    e.source.out.add(e);
    e.target.in.add(e);
  }

  public boolean contains(final Node n) {
    return nodes.contains(n);
  }

  public NodeCursor nodes() {
    return new NodeCursor(nodes);
  }

  public EdgeCursor getEdges() {
    return new EdgeCursor(edges);
  }

  /** The data map held under the key, or null. */
  public BooleanMap getMap(final Object key) {
    return (BooleanMap) data.get(key);
  }

  public void putMap(final Object key, final BooleanMap map) {
    data.put(key, map);
  }

  public void beginChange() {
    fire(GraphEvent.BEGIN_CHANGE, null);
  }

  public void endChange() {
    fire(GraphEvent.END_CHANGE, null);
  }

  public void addGraphListener(final GraphListener l) {
    listeners.add(l);
  }

  public void removeGraphListener(final GraphListener l) {
    listeners.remove(l);
  }

  protected void fire(final int type, final Object item) {
    if (listeners.isEmpty()) {
      return;
    }
    final GraphEvent event = new GraphEvent(this, type);
    final Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++) {
      ((GraphListener) ls[i]).onGraphEvent(event);
    }
  }
}
