/* The bend points (Intervals) an EdgeRealizerOwner holds as its EdgeRealizer. */
package app.table;

import app.graph.EdgeBag;

class BendList extends EdgeBag implements EdgeRealizer {
}
