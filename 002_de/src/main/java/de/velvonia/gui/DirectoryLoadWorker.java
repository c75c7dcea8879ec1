/*
 * Loads a directory's contents for a FileTreeNode off the event thread. doInBackground lists and
 * sorts the files, then done, on the event thread, swaps the node's placeholder child for one node
 * per file and notifies the model.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Arrays;

import javax.swing.SwingWorker;
import javax.swing.filechooser.FileSystemView;

class DirectoryLoadWorker extends SwingWorker {
    final FileTreeNode node;
    final FileTreeModel model;
    final File directory;
    File[] files;

    DirectoryLoadWorker(FileTreeModel model, File directory, FileTreeNode node) {
        this.model = model;
        this.directory = directory;
        this.node = node;
    }

    protected Object doInBackground() {
        FileSystemView fileSystem = FileSystemView.getFileSystemView();
        // Passing true leaves out files the platform marks as hidden.
        files = fileSystem.getFiles(directory, true);

        if (files != null) {
            Arrays.sort(files, new FileComparator(model));
        }

        return null;
    }

    protected void done() {
        node.loading = false;
        node.loaded = true;
        // drop the placeholder child shown while loading
        node.remove(0);
        for (File file : files) {
            node.add(new FileTreeNode(file));
        }
        model.nodeStructureChanged(node);
        // Clears the busy state on the service connector once the node's children are in place.
        MainController.getInstance().getServiceConnector().setBusy(false);
    }
}
