/* A data map that a graph holds under a key. */
package app.graph;

public class BooleanMap extends Attributes {
}
