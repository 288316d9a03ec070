/* Keys of the data maps a layout reads from its state. */
package app.layout;

public interface LayoutKeys {
  /** Node to NodeLabel[]: the labels of a node. */
  Object LABELS = "LayoutKeys.LABELS";
  /** Edge to NodeLabel[]: the labels of an edge. */
  Object LABEL_SHIFTS = "LayoutKeys.LABEL_SHIFTS";
}
