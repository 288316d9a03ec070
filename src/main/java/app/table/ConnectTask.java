/*
 * Work unit that passes one node to its RouteJob's handleNode when executed and always reports
 * success.
 */
package app.table;

import app.graph.Node;

final class ConnectTask implements WorkUnit {

  private final Node node;

  private final RouteJob owner;

  ConnectTask(final RouteJob owner, final Node node) {
    this.owner = owner;
    this.node = node;
  }

  /** The work routine. 
   * @return returns always true.
   */
  public boolean collect() {
    owner.handleNode(node);
    return true;
  }

}
