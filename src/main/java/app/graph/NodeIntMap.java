/* A map from nodes to int values. */
package app.graph;

public class NodeIntMap extends BooleanMap {
}
