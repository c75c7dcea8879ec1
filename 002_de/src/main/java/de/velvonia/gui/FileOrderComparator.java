/*
 * Orders files for a FileTreeModel, grouping directories and files by the model's view mode and
 * using File.compareTo within each group.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.Comparator;

class FileOrderComparator implements Comparator {
    final FileTreeModel tree;

    FileOrderComparator(FileTreeModel tree) {
        this.tree = tree;
    }

    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        if ((f1).isDirectory() && !(f2).isDirectory()) {
            // Example: a directory against a file gives -1 in TYPE_FILE mode, so directories come
            // first; in any other mode files come first.
            return tree.viewMode == ScriptNavigatorController.TYPE_FILE ? -1 : 1;
        } else if (!(f1).isDirectory() && (f2).isDirectory()) {
            return tree.viewMode == ScriptNavigatorController.TYPE_FILE ? 1 : -1;
        } else {
            return (f1).compareTo(f2);
        }
    }
}
