/* Sorting helpers. */
package app.util;

import java.util.Comparator;
import java.util.List;

public final class Sorting {
  private Sorting() {
  }

  /** Sorts the list stably; a null comparator sorts by natural order. */
  public static void sort(final List list, final Comparator c) {
    list.sort(c);
  }
}
