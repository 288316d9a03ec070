/*
 * The node data a TreeLayoutPass hands a placer. With fixPorts (for the placement around the
 * node, a parent) every other node is realized by the pass's rules, so it comes to the origin with
 * its own box, while the node keeps its place; without, each node is taken where it lies, to
 * measure the group.
 */
package app.layout.hierarchy;

import app.graph.Node;
import app.util.Mapper;

class NodeMapper extends Mapper {
  private final TreeLayoutPass pass;
  private final Node node;
  private final boolean fixPorts;

  NodeMapper(final TreeLayoutPass pass, final Node node, final boolean fixPorts) {
    this.pass = pass;
    this.node = node;
    this.fixPorts = fixPorts;
  }

  public Object get(final Object n) {
    if (fixPorts && n != node) {
      return TreeLayoutPass.getRules(pass).realizeNode((Node) n);
    }
    return new NodeData(TreeLayoutPass.getGraph(pass), (Node) n);
  }
}
