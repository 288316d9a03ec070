/*
 * Marks a node whose children a SortedChildrenStep has ordered: it keeps the order of the given
 * comparator, or, without one, the present order.
 */
package app.layout.hierarchy;

import java.util.Comparator;

class OrderMarker implements Comparator {
  private final Comparator order;

  OrderMarker(final Comparator order) {
    this.order = order;
  }

  public int compare(final Object a, final Object b) {
    return order != null ? order.compare(a, b) : 0;
  }
}
