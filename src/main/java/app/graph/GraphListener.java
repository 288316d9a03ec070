/* Hears the changes of a graph. */
package app.graph;

public interface GraphListener {
  void onGraphEvent(GraphEvent event);
}
