/* A map keyed by nodes. */
package app.graph;

public class NodeMap extends BooleanMap {
}
