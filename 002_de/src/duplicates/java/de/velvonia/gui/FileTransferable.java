/*
 * Carries the list of dragged files from FileTransferHandler's drag start to its drop, offered
 * under the Java file-list flavor only.
 */
package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

class FileTransferable implements Transferable {
    final ArrayList files;
    final FileTransferHandler handler;

    FileTransferable(FileTransferHandler handler, ArrayList files) {
        this.handler = handler;
        this.files = files;
    }

    public Object getTransferData(DataFlavor flavor) {
        if (isDataFlavorSupported(flavor)) {
            return files;
        }
        // An unsupported flavor gets null here rather than an UnsupportedFlavorException.
        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        // Shares the handler's array.
        return handler.flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(DataFlavor.javaFileListFlavor);
    }

}
