/*
 * Text-field editor for renaming entries in the tree; the edited name is applied to disk through
 * FileTree.renameSelected whenever the value is read.
 */
package de.velvonia.gui;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

class FileNameCellEditor extends DefaultCellEditor
{

    private FileTree tree;

    public FileNameCellEditor(FileTree tree)
    {
        super(new JTextField());
        this.tree = tree;
    }

    /**
     * The rename is a side effect of reading the value. FileTreeModel.valueForPathChanged does
     * nothing, so the node and the file change only through renameSelected.
     */
    @Override
    public Object getCellEditorValue()
    {
        Object result = super.getCellEditorValue();
        if (result != null)
        {
            tree.renameSelected(result.toString());
        }
        return result;
    }

    /**
     * Only a single click on the already selected node starts editing; the root and the top-level folders are not editable.
     */
    @Override
    public boolean isCellEditable(EventObject anEvent)
    {
        // Events that are not mouse events, such as keystrokes, never start editing.
        if (anEvent instanceof MouseEvent)
        {
            MouseEvent event = (MouseEvent) anEvent;
            JTree tree = (JTree) anEvent.getSource();
            TreePath path = tree.getPathForLocation(event.getX(), event.getY());
            if (path == null)
            {
                return false;
            }

            FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
            if (node.isRoot())
            {
                return false;
            }
            // Top-level entries are the folders from the preference list, which FileTreeModel
            // marks to show their full path.
            if (node.showFullPath)
            {
                return false;
            }

            if (event.getClickCount() == 1)
            {
                // The first click selects the node; a later single click on the same selected path
                // starts editing.
                if (path.equals(tree.getSelectionPath()))
                {
                    return true;
                }
            }

        }
        return false;

    }
}
