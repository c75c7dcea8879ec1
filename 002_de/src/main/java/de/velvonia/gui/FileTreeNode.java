/*
 * Tree node that holds either a File or, for a placeholder, plain text. DirectoryLoadWorker clears
 * loading and sets loaded when the children arrive.
 */
package de.velvonia.gui;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

class FileTreeNode extends DefaultMutableTreeNode {

    File file;
    boolean showFullPath = false;
    boolean loaded = false;
    boolean placeholder;
    public boolean loading;

    public FileTreeNode(File file) {
        this.file = file;
        this.setUserObject(file);
    }

    FileTreeNode(String placeholderText) {
        super(placeholderText);
        placeholder = true;
    }

    public File getFile() {
        return file;
    }

    public String toString() {
        if (file != null) {
            // Shows the full path or just the name; a placeholder falls back to its text.
            return showFullPath ? file.toString() : file.getName();
        } else {
            return super.toString();
        }
    }
}
