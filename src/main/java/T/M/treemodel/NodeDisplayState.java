/* The display state of a group node's cell: whether it shows its members (expanded). */
package T.M.treemodel;

public interface NodeDisplayState {
  boolean isExpanded();

  void setExpanded(boolean expanded);
}
