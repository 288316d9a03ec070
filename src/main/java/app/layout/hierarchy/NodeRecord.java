/*
 * Bundles a node with an edge, bounds and two edge collections in public mutable fields.
 */
package app.layout.hierarchy;

import app.graph.Edge;
import app.graph.EdgeCollection;
import app.graph.EdgeList;
import app.graph.Node;

import java.awt.geom.Rectangle2D;

final class NodeRecord {
  public Node node;
  public Edge edge;
  public Rectangle2D bounds;
  public EdgeCollection nodeList;
  public EdgeList edgeList;

}
