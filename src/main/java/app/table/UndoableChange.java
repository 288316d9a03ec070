/* An entry of an EditableGraph's undo history that can be undone and then redone. */
package app.table;

abstract class UndoableChange {
  public abstract void undo();

  public abstract void redo();
}
