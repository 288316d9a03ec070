/* Marks a comparator that orders items by a key read from them. */
package app.util;

public interface Keyed {
}
