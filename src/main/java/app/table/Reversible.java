/* An entry of an EditableGraph's undo history: revert undoes it, apply does it again. */
package app.table;

interface Reversible {
  void apply();

  void revert();
}
