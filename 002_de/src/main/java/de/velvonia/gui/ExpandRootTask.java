/*
 * Expands the tree path of the given root node; FileTree queues it from its constructor so it runs
 * on the event thread after construction.
 */
package de.velvonia.gui;

import javax.swing.tree.TreePath;

class ExpandRootTask implements Runnable
{
    final FileTree tree;

    final FileTreeNode root;

    ExpandRootTask(FileTree fileTree, FileTreeNode root)
    {
        this.tree = fileTree;
        this.root = root;
    }

    @Override
    public void run()
    {
        tree.expandPath(new TreePath(root.getPath()));

    }

}
