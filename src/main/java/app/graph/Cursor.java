/* Walks a snapshot of items, so the graph may change while it walks. */
package app.graph;

import java.util.Collection;

class Cursor {
  private final Object[] items;
  private int index;

  Cursor(final Collection items) {
    this.items = items.toArray();
  }

  public boolean valid() {
    return index < items.length;
  }

  public void next() {
    index++;
  }

  Object current() {
    return items[index];
  }
}
