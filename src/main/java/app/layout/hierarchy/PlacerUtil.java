/*
 * Declares an empty package-private class with no members.
 */
package app.layout.hierarchy;

class PlacerUtil {
}
