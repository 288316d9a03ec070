/* The attributes a layout step is handed, keyed by node or edge. */
package app.graph;

public class Attributes extends ValueLookup {
}
