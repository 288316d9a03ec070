/*
 * The transfer of a DropSupport's drags. As the Transferable of its drags it yields the support's
 * drag payload, under a flavour that only this JVM can read, until the drag has ended; as the
 * helper of its drop targets it checks for that flavour and reads the dropped object.
 */
package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;

final class TransferHelper implements Transferable {
  static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
      + EdgeRealizerOwner.class.getName(), "Edge template");

  private final DropSupport owner;

  TransferHelper(final DropSupport owner) {
    this.owner = owner;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] {FLAVOR};
  }

  public boolean isDataFlavorSupported(final DataFlavor flavor) {
    return FLAVOR.equals(flavor);
  }

  public Object getTransferData(final DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return DropSupport.getDragPayload(owner);
  }

  boolean acceptsDrag(final DropTargetDragEvent e) {
    return e.isDataFlavorSupported(FLAVOR);
  }

  boolean acceptsDrop(final DropTargetDropEvent e) {
    return e.isDataFlavorSupported(FLAVOR);
  }

  /** The dropped object, or null when it cannot be read. */
  Object getDroppedObject(final DropTargetDropEvent e) {
    try {
      return e.getTransferable().getTransferData(FLAVOR);
    } catch (UnsupportedFlavorException | IOException ex) {
      return null;
    }
  }
}
