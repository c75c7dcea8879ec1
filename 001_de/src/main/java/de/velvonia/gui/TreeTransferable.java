/*
 * Transferable for a tree drag that offers only the handler's node flavor. getTransferData returns
 * a one-element list holding the navigator tree's clipboardNode as it is at call time, and null
 * for any other flavor.
 */
package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

class TreeTransferable implements Transferable {

    final TreeTransferHandler handler;

    TreeTransferable(TreeTransferHandler aThis) {
        handler = aThis;
    }

    public Object getTransferData(DataFlavor flavor) {
        if (this.isDataFlavorSupported(flavor)) {
            List<Object> list = new ArrayList<>();
            list.add(this.handler.navigator.tree.clipboardNode);
            return list;
        }

        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return this.handler.flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return flavor.equals(this.handler.nodeFlavor);
    }
}
