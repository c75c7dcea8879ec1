/*
 * Deletes the files and folders selected in the tree after a single confirmation. Regular files
 * are deleted at once on the event thread. Anything else, directories included, goes to
 * DeleteFilesWorker, which removes it recursively on the executor and then reloads the tree and
 * clears the busy state.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

class DeleteAction extends AbstractAction
{

    private final Icon icon = new ImageIcon(IconManager.class.getResource("doc_delete.png"));

    FileTree tree;

    public DeleteAction(FileTree graphFileList)
    {
        this.tree = graphFileList;
        putValue(NAME, "Delete selected");
        putValue(SHORT_DESCRIPTION, "Delete the current file or folder");
        putValue(SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        File[] selection = tree.getSelectedFiles();
        if ((null == selection) || (selection.length == 0))
        {
            return;
        }

        List files = new ArrayList();
        List folders = new ArrayList();
        // The split uses isFile, so a path that is neither a regular file nor present on disk also
        // lands in the folder list.
        for (File tmp : selection)
        {
            if (tmp.isFile())
            {
                files.add(tmp);
            }
            else
            {
                folders.add(tmp);
            }
        }
        String label;
        // The label names a single entry by its path and otherwise gives counts; for example, 2
        // files and 1 folder give "2 files and 1 directories".
        if ((files.size() == 1) && (0 == folders.size()))
        {
            label = ((File) files.get(0)).toString();
        }
        else if ((0 == files.size()) && (folders.size() == 1))
        {
            label = ((File) folders.get(0)).toString();
        }
        else if ((files.size() > 0) && (folders.size() == 0))
        {
            label = "" + files.size() + " files";
        }
        else if ((folders.size() > 0) && (files.size() == 0))
        {
            label = "" + folders.size() + " directories";
        }
        else
        {
            label = "" + files.size() + " files and " + folders.size() + " directories";
        }

        int result = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(), "Delete " + label + " ?");
        // Only Yes proceeds; No, Cancel and closing the dialog leave everything untouched.
        if (result == JOptionPane.YES_OPTION)
        {

            // Becomes true once at least one file has been deleted; each file that fails gets its
            // own dialog.
            boolean success = false;
            for (File tmp : (List<File>) files)
            {
                boolean delete = tmp.delete();
                if (!delete)
                {
                    JOptionPane.showMessageDialog(MainController.getInstance().getFrame(), "Can't delete " + tmp);
                }
                else
                {
                    success = true;
                }
            }

            // Without folders the tree reloads here, and only if something was deleted. With
            // folders the reload is left to the worker's done, so it happens after the background
            // deletion.
            if (success && folders.size() == 0)
            {
                tree.reloadParent();
            }
            else if (folders.size() > 0)
            {
                // directories are deleted recursively in the background
                MainController.getInstance().getServiceConnector().showBusy("deleteing");
                DeleteFilesWorker worker = new DeleteFilesWorker(this, folders);
                MainController.getInstance().getExecutor().submit(worker);
            }

        }

    }

}
