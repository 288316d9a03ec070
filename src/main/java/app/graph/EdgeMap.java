/* A map keyed by edges. */
package app.graph;

public class EdgeMap extends BooleanMap {
}
