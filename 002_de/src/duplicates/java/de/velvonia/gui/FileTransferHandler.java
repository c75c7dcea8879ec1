/*
 * Lets a FileTree act as both drag source and drop target for moving files. createTransferable
 * records the selection in draggedFiles and wraps it in a FileTransferable. canImport later checks
 * the hovered node against that record, and importData hands the dropped list to the tree to move.
 * draggedFiles is the state shared between the start of a drag and the drop checks.
 */
package de.velvonia.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class FileTransferHandler extends TransferHandler {
    /**
     * The only flavor handled; FileTransferable also returns this array as its flavor list.
     */
    final DataFlavor[] flavors = {DataFlavor.javaFileListFlavor};

    File[] draggedFiles = null;

    @Override
    public int getSourceActions(JComponent c) {
        // Drags offer moves only, never copy or link.
        return MOVE;
    }

    @Override
    public boolean canImport(JComponent target, DataFlavor[] flavors) {
        if (target instanceof FileTree) {
            FileTreeNode targetNode = ((FileTree) target).getDragNode();
            if (!targetNode.file.canWrite()) {
                return false;
            }

            File f;
            // When no drag has been recorded, draggedFiles is null, the loop runs over an empty
            // array, and only the writability check applies.
            for (File file : draggedFiles != null ? draggedFiles : new File[0]) {
                f = file.getParentFile();
                if (f.equals(targetNode.file))
                    return false;
            }
            // refuse drops into the folder the files already live in
            return true;
        }

        return false;

    }

    @Override
    protected Transferable createTransferable(JComponent source) {

        draggedFiles = ((FileTree) source).getSelectedFiles();
        // With no selection there is no transferable, so no drag starts.
        if (draggedFiles == null)
            return null;

        ArrayList<File> files = new ArrayList<File>();

        Collections.addAll(files, draggedFiles);

        return new FileTransferable(this, files);
    }

    @Override
    public boolean importData(JComponent target, Transferable t) {
        FileTree tree = (FileTree) target;
        try {
            ArrayList<File> files =
                    (ArrayList<File>) t.getTransferData(flavors[0]);
            return tree.moveDroppedFiles(files);
        } catch (UnsupportedFlavorException ignored) {
            return false;
        } catch (IOException ignored) {
            return false;
        }

    }
}
