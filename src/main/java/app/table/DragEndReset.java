/*
 * Listens for the end of a drag started for one cell and clears the DropSupport's dragged cell and
 * payload when that drag finishes.
 */
package app.table;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class DragEndReset extends DragSourceAdapter {

  private final Cell cell;

  private final DropSupport owner;

  DragEndReset(final DropSupport owner, final Cell cell) {
    this.owner = owner;
    this.cell = cell;
  }

  public void dragDropEnd(final DragSourceDropEvent e) {
    // State is cleared only if this cell is still the dragged one, so the end of an older drag
    // cannot wipe out a newer drag.
    if (DropSupport.getDraggedCell(owner) == cell) {
      DropSupport.setDraggedCell(owner, null);
      DropSupport.setDragPayload(owner, null);
    }
  }

}
