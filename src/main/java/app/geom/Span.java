/* A span that a renderer or a layer hands to other code. */
package app.geom;

public class Span {
}
