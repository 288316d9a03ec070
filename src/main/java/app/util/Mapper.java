/* A data map whose values a subclass computes by overriding one of the reads. */
package app.util;

import app.graph.BooleanMap;

public class Mapper extends BooleanMap {
}
