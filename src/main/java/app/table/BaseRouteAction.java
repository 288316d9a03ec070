/*
 * Base for Swing actions that route nodes through a graph's GraphTreeController. It holds an
 * optional fixed view used by resolveContext, a RouteListener notified by beforeRoute and
 * afterRoute, and a routingEnabled flag that subclasses consult.
 */
package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import T.M.treemodel.GraphTreeController;
import app.graph.Node;

/**
 * Defines an action that re-routes one or multiple edges incident with a
 * given node.
 * <p>
 * Requires a {@link GraphTreeController} instance.
 * </p>
 *
 */
public abstract class BaseRouteAction extends AbstractAction {
  protected final GraphView context;
  /**
   * Starts as a DefaultRouteListener; setting it to null turns beforeRoute and afterRoute into
   * no-ops rather than failures.
   */
  private RouteListener handler = new DefaultRouteListener();
  private boolean routingEnabled = true;

  protected BaseRouteAction(String name, GraphView context) {
    super(name);
    this.context = context;
  }

  public RouteListener getHandler() {
    return this.handler;
  }

  public void setHandler(RouteListener handler) {
    this.handler = handler;
  }

  protected GraphTreeController getRouter(EditableGraph graph) {
    // Overridable hook; the controller is looked up per graph rather than cached.
    return GraphTreeController.getInstance(graph);
  }

  protected GraphView resolveContext(ActionEvent event) {
    return ActionSupport.getView(event, this.context);
  }

  public boolean getRoutingEnabled() {
    return this.routingEnabled;
  }

  public void setRoutingEnabled(boolean routingEnabled) {
    this.routingEnabled = routingEnabled;
  }

  protected void beforeRoute(Node node, EditableGraph graph) {
    RouteListener listener = this.getHandler();
    if (listener != null) {
      listener.routeStarting(node);
    }

  }

  protected void afterRoute(Node node, EditableGraph graph) {
    RouteListener listener = this.getHandler();
    if (listener != null) {
      listener.routeFinished(node);
    }

  }
}
