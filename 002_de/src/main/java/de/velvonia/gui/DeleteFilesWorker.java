/*
 * Recursively deletes a list of directories off the event thread and posts a DeleteErrorTask for
 * each one that cannot be removed completely. When finished, it reloads the tree's parent folder
 * and clears the busy indicator.
 */
package de.velvonia.gui;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class DeleteFilesWorker extends SwingWorker
{

    private List files = null;

    final DeleteAction action;
    
    public DeleteFilesWorker(DeleteAction deleteAction, List files)
    {
        super();
        action = deleteAction;
        this.files = files;
    }

    @Override
    protected Object doInBackground()
    {
        try
        {
            for (Object tmp : files)
            {
                File file = (File) tmp;

                boolean delete = deleteRecursively(file);
                if (!delete)
                {
                    SwingUtilities.invokeLater(new DeleteErrorTask(this, file));
                }
            }
        }
        catch (Throwable t)
        {
            // Any throwable stops the loop and is passed to ErrorReporter; done still runs
            // afterwards.
            ErrorReporter.reportThrowable(t);
        }
        return null;
    }

    @Override
    protected void done()
    {
        action.tree.reloadParent();
        MainController.getInstance().getServiceConnector().setBusy(false);
    }

    /**
     * Deletes children first. A file that fails to delete stops the loop, a failed subdirectory
     * returns false at once, and the directory itself is deleted only if every child went; partial
     * deletions stay in place. A null listing, from a non-directory or an unreadable one, goes
     * straight to deleting the path itself.
     */
    private boolean deleteRecursively(File file)
    {
        File[] files = file.listFiles();
        boolean hasFile = false;
        if (files != null)
            for (File tmp : files)
            {
                if (tmp.isFile())
                {
                    hasFile = !tmp.delete();
                    if (hasFile)
                        break;
                }
                else

                {
                    boolean del = deleteRecursively(tmp);
                    if (!del)
                    {
                        return false;
                    }
                }
            }
        if (hasFile == false)
            return file.delete();
        else
            return false;
    }

}
