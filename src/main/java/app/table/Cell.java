/*
 * The visual of a node: its box in world coordinates (top-left corner, width and height) and the
 * path lock that keeps a group's box from shrinking. An EditableGraph uses its cells as the
 * layout boxes of its nodes.
 */
package app.table;

import T.M.treemodel.PathLock;
import app.layout.LayoutTransform;

public class Cell extends LayoutTransform {
  /** Never set; the branches that read it stay as they are. */
  static boolean enabled;

  private final PathLock pathLock = new PathLock();

  public PathLock getPathLock() {
    return pathLock;
  }
}
