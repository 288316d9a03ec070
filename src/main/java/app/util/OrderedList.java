/*
 * A doubly linked list of Comparable values that the caller keeps in order: find locates the last
 * cell whose value is not above a key, and insertCell puts a value right after a given cell.
 */
package app.util;

public class OrderedList {
  private ListCell first;
  private ListCell last;

  /** Appends the value. */
  public ListCell add(final Object value) {
    return insertCell(last, value);
  }

  /** The last cell whose value is at most the key, or null if every value is above it. */
  public ListCell find(final Object key) {
    ListCell found = null;
    for (ListCell c = first; c != null && ((Comparable) c.value).compareTo(key) <= 0; c = c.next) {
      found = c;
    }
    return found;
  }

  /** Inserts the value right after the cell, or first for a null cell, and returns its cell. */
  public ListCell insertCell(final ListCell after, final Object value) {
    final ListCell c = new ListCell(value);
    c.prev = after;
    c.next = after != null ? after.next : first;
    if (c.next != null) {
      c.next.prev = c;
    } else {
      last = c;
    }
    if (after != null) {
      after.next = c;
    } else {
      first = c;
    }
    return c;
  }

  /** Removes the cells from one cell to another, both included. */
  public void removeRange(final ListCell from, final ListCell to) {
    final ListCell before = from.prev;
    final ListCell after = to.next;
    if (before != null) {
      before.next = after;
    } else {
      first = after;
    }
    if (after != null) {
      after.prev = before;
    } else {
      last = before;
    }
  }
}
