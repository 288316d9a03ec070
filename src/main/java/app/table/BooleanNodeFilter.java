/*
 * Mapper that answers getBool with the owning EdgeSelector's accepts verdict for Edge keys; any
 * other key, null included, yields false.
 */
package app.table;

import app.util.Mapper;
import app.graph.Edge;

class BooleanNodeFilter extends Mapper {
	private final EdgeSelector owner;

    BooleanNodeFilter(EdgeSelector owner) {
   		this.owner = owner;
    }

	public boolean getBool(Object key) {
		if (key instanceof Edge) {
			final Edge edge = (Edge) key;
			// the selector decides whether the edge is included
			return owner.accepts(edge);
		}
		return false;
	}

}
