/*
 * The visual of an edge that a routing configuration is applied to: its path is built by the path
 * calculator (intersector) of its configuration. A new Router starts on the default configuration of
 * the one RouterRegistry; activate puts another configuration on it and refreshes it. The static
 * Class fields cache the service types that the registry keys by.
 */
package app.table;

import app.graph.Edge;

public class Router extends EdgeRealizerOwner {
  static Class routingOptionsClass;
  static Class canvasClass;
  static Class pathRendererClass;
  static Class routeFinderClass;
  static Class connectionHandlerClass;
  static Class intersectorClass;
  static Class obstacleMapClass;
  static Class gridClass;
  static Class spacingClass;
  static Class eventSinkClass;
  static Class bendHandlerClass;
  static Class validatorClass;
  static Class rulesClass;
  static Class estimatorClass;
  static Class costsClass;
  static Class routingCostClass;

  private static final RouterRegistry REGISTRY = new RouterRegistry();

  private RouteConfig config = REGISTRY.getDefaultConfig();

  Router(final EditableGraph graph, final Edge edge) {
    super(graph, edge);
    intersector = config.intersector;
  }

  /** The registry of routing configurations. */
  public static RouterRegistry getRegistry() {
    return REGISTRY;
  }

  /** Loads the named class. */
  static Class loadClass(final String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** Takes the path calculator of its configuration and repaints, so its path is built anew. */
  public void refresh() {
    intersector = config.intersector;
    getGraph().updateViews();
  }

  static RouteConfig getConfig(final Router r) { return r.config; }

  static void setConfig(final Router r, final RouteConfig c) { r.config = c; }
}
