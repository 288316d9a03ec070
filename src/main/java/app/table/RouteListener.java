/* Hears a route action start and finish rerouting each node. */
package app.table;

import app.graph.Node;

public interface RouteListener {
  void routeStarting(Node node);

  void routeFinished(Node node);
}
