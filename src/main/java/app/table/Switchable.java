/* Something that can be selected or deselected, such as a node of an EditableGraph. */
package app.table;

interface Switchable {
  void setSelected(boolean selected);
}
