/* Holds a flag that nothing sets; the branches that read it stay as they are. */
package app.table;

final class LabelLayout {
  static boolean alternateFlow;

  private LabelLayout() {
  }
}
