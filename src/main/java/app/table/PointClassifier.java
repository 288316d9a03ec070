/*
 * Contract for classifying a point against a cell, giving a byte result for each call.
 */
package app.table;

public interface PointClassifier {

  /**
   * Classifies a point relative to a cell.
   * @param r The input cell realizer.
   * @param x The x location of the point.
   * @param y The y location of the point.
   */
  byte classify(final Cell r, final double x, final double y);

}
