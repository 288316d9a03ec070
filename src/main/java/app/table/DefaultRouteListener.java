/* The route listener a route action starts with: it traces each node it hears of. */
package app.table;

import app.base.Debug;
import app.graph.Node;

public class DefaultRouteListener implements RouteListener {
  public void routeStarting(final Node node) {
    Debug.trace(this, "routing " + node.getKey());
  }

  public void routeFinished(final Node node) {
    Debug.trace(this, "routed " + node.getKey());
  }
}
