/* One cell of an OrderedList. */
package app.util;

public class ListCell {
  final Object value;
  /**
   * Set by OrderedList; in a list, the first cell's prev and the last cell's next are null.
   */
  ListCell prev;
  ListCell next;

  ListCell(final Object value) {
    this.value = value;
  }

  public Object getValue() {
    return value;
  }

  public ListCell next() {
    return next;
  }

  public ListCell prev() {
    return prev;
  }
}
