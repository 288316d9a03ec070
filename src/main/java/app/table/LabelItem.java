/*
 * A text label of an EditableGraph, placed with its top-left corner at (x, y) in world
 * coordinates. The size a DefaultRenderer measured for it is kept here; it is negative until the
 * first measuring.
 */
package app.table;

public class LabelItem implements ActionTarget {
  final EditableGraph graph;
  private String text = "";
  double x;
  double y;
  double width = -1;
  double height;

  LabelItem(final EditableGraph graph) {
    this.graph = graph;
  }

  public String getText() {
    return text;
  }

  public void setText(final String text) {
    this.text = text;
  }

  public void setLocation(final double x, final double y) {
    this.x = x;
    this.y = y;
  }
}
