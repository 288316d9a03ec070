/* Hit-tests label items; while stale, every use measures the items anew. */
package app.table;

public interface HitTester {
  boolean contains(LabelItem item, double x, double y);

  boolean isStale();

  void setStale(boolean stale);
}
