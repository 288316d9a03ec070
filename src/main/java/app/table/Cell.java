/*
 * The visual of a node: its box in world coordinates (top-left corner, width and height) and the
 * path lock that keeps a group's box from shrinking, and whether a group's cell is expanded. An
 * EditableGraph uses its cells as the layout boxes of its nodes.
 */
package app.table;

import T.M.treemodel.NodeDisplayState;
import T.M.treemodel.PathLock;
import app.layout.LayoutTransform;

public class Cell extends LayoutTransform implements NodeDisplayState {
  /** Never set; the branches that read it stay as they are. */
  static boolean enabled;

  private final PathLock pathLock = new PathLock();
  private boolean expanded;

  public PathLock getPathLock() {
    return pathLock;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(final boolean expanded) {
    this.expanded = expanded;
  }

  public double getCenterX() {
    return getX() + getWidth() / 2;
  }

  public double getCenterY() {
    return getY() + getHeight() / 2;
  }

  /** Moves the cell so that its centre is at (x, y). */
  public void setCenter(final double x, final double y) {
    setTranslation(x - getWidth() / 2, y - getHeight() / 2);
  }
}
