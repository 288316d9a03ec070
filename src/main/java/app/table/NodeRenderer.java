package app.table;

import javax.swing.JComponent;

/**
 * Supplies cell renderers for nodes depending on their semantics.
 *
 */
public interface NodeRenderer {

  /**
   * Returns a Swing-renderer for the specified node.
   *
   * @param view The view containing the element that is about to be rendered.
   * @param cell The node cell that requires a model-specific renderer for tables, lists,
   *             or trees.
   * @param dataObject the data object backed by a graph node
   * @param selected whether the cell is selected or highlighted
   * @return A component that should be used to render the specified node in some
   *         list-, or tree-view.
   */
  public JComponent getNodeCellRendererComponent(GraphView view, Cell cell, Object dataObject, boolean selected);
}
