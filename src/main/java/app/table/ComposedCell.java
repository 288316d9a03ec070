/*
 * A cell made of alternative cells, one of them active; its box is the active cell's box.
 * EditableGraph.composeCell makes one from a node's cell (cell 0) and an alternative (cell 1).
 * With auto-resize set, a newly activated cell takes the size of the one it replaces.
 */
package app.table;

class ComposedCell extends Cell {
  private final Cell[] cells;
  private Cell active;
  private boolean autoResize;

  ComposedCell(final Cell[] cells) {
    this.cells = cells;
    this.active = cells[0];
  }

  Cell getCell(final int index) {
    return cells[index];
  }

  void setActiveCell(final Cell cell) {
    if (autoResize) {
      cell.setScale(active.getWidth(), active.getHeight());
    }
    active = cell;
  }

  boolean isAutoResize() {
    return autoResize;
  }

  void setAutoResize(final boolean autoResize) {
    this.autoResize = autoResize;
  }

  public double getX() {
    return active.getX();
  }

  public double getY() {
    return active.getY();
  }

  public double getWidth() {
    return active.getWidth();
  }

  public double getHeight() {
    return active.getHeight();
  }

  public void setTranslation(final double x, final double y) {
    active.setTranslation(x, y);
  }

  public void setScale(final double width, final double height) {
    active.setScale(width, height);
  }
}
