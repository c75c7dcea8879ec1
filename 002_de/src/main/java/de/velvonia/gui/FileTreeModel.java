/*
 * Tree model that fills nodes lazily the first time the tree asks for their children. Root
 * children are built synchronously from a preference value. Other directories get a "... loading
 * ..." placeholder and a DirectoryLoadWorker on the shared executor, tracked by the node's loading
 * and loaded flags. The child queries trigger loading and answer from the placeholder while a load
 * runs, and reloadNode clears a node and starts over; starting a new non-root load cancels an
 * unfinished previous one.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class FileTreeModel extends DefaultTreeModel
{

    private FileTreeNode root = null;

    int viewMode = ScriptTreeController.STATE_BUSY;

    private Future loadTask;

    public FileTreeModel(TreeNode rootNode)
    {
        super(rootNode);
        root = (FileTreeNode) rootNode;

    }

    void setViewMode(int mode)
    {
        this.viewMode = mode;
    }

    int getViewMode()
    {
        return viewMode;
    }

    void loadRoot()
    {
        loadChildren(root);
    }

    void loadChildren(FileTreeNode node)
    {

        if (null == node)
        {
            return;
        }
        // A node already loaded or loading is left alone, so repeated queries start no second
        // load.
        if (node.loaded || node.loading)
        {
            return;
        }

        if (node == root)
        {

            // the top-level folders are stored as one preference, separated by '|'
            String scriptsfolders = MainController.getInstance().prefs.get("SCRIPTSFODLERS", "");
            // With the preference empty, the root stays unloaded, so each later query reads the
            // preference again.
            if ((scriptsfolders == null) || (scriptsfolders.length() == 0))
            {
                return;
            }

            String[] tmp;
            // Splits on a literal bar, escaped because split takes a regex; for example, "/a|/b"
            // gives two top-level entries shown with full paths.
            if (scriptsfolders.contains("|"))
            {
                tmp = scriptsfolders.split("\\|");
            }
            else
            {
                tmp = new String[] { scriptsfolders };
            }

            File[] drives = new File[tmp.length];
            for (int i = 0; i < tmp.length; i++)
            {
                drives[i] = new File(tmp[i]);
            }

            for (File tmp2 : drives)
            {
                FileTreeNode child = new FileTreeNode(tmp2);
                child.showFullPath = true;
                node.add(child);
            }
            node.loaded = true;
            // The structure change is posted to the event thread rather than fired inside this
            // call, which may itself run from a model query.
            SwingUtilities.invokeLater(new NodeChangedTask(this, node));

        }
        else
        {
            // cancel(true) interrupts an earlier unfinished load.
            if ((loadTask != null) && (!loadTask.isDone()))
            {
                loadTask.cancel(true);
            }

            File file = node.getFile();
            // Non-directories load nothing and stay unloaded.
            if (file.isDirectory())
            {
                node.loading = true;
                node.add(new FileTreeNode("... loading ..."));
                nodeStructureChanged(node);
                DirectoryLoadWorker worker = new DirectoryLoadWorker(this, file, node);
                MainController.getInstance().getServiceConnector().showBusy("loading");
                loadTask = MainController.getInstance().getExecutor().submit(worker);
            }
        }

    }

    @Override
    public Object getChild(Object parent_obj, int index)
    {
        FileTreeNode parent = (FileTreeNode) parent_obj;
        if (parent.loading)
        {
            return parent.getChildAt(index);
        }
        if (!parent.loaded)
        {
            this.loadChildren((FileTreeNode) parent);
        }
        return parent.getChildAt(index);
    }

    @Override
    public int getChildCount(Object parent_obj)
    {
        FileTreeNode parent = (FileTreeNode) parent_obj;
        // While loading there is exactly one child: the placeholder.
        if (parent.loading)
        {
            return 1;
        }
        if (!parent.loaded)
        {
            this.loadChildren((FileTreeNode) parent);
        }
        return parent.getChildCount();
    }

    @Override
    public int getIndexOfChild(Object parent_obj, Object child_obj)
    {
        FileTreeNode parent = (FileTreeNode) parent_obj;

        if (parent.loading)
        {
            return parent.getIndex((TreeNode) child_obj);
        }

        if (!parent.loaded)
        {
            this.loadChildren(parent);

        }

        return parent.getIndex((TreeNode) child_obj);
    }

    @Override
    public Object getRoot()
    {
        return root;
    }

    /**
     * Relies on the loading placeholder's name ending with "...", such nodes are treated as leaves.
     */
    @Override
    public boolean isLeaf(Object node_obj)
    {
        FileTreeNode node = (FileTreeNode) node_obj;
        if (node.loaded)
        {
            return node.getChildCount() == 0;

        }
        if (node == root)
        {
            return false;
        }
        if (node.toString().endsWith("..."))
        {
            return true;
        }
        File file = node.getFile();
        if (file.isDirectory())
        {
            return false;
        }

        return true;
    }

    /**
     * Edits never change the model; renaming goes through FileNameCellEditor and
     * FileTree.renameSelected.
     */
    @Override
    public void valueForPathChanged(TreePath treePath, Object obj)
    {
    }

    /**
     * Children are removed without an event. loadChildren then announces the new structure,
     * directly for directories or through NodeChangedTask for the root.
     */
    public void reloadNode(TreePath path)
    {
        FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
        node.removeAllChildren();
        node.loaded = false;
        loadChildren(node);
    }

}
