/*
 * Shows a "Can't delete" navigator message for one path; DeleteFilesWorker posts it to the event
 * thread when a recursive deletion fails.
 */
package de.velvonia.gui;

import java.io.File;

class DeleteErrorTask implements Runnable
{
    final File file;

    final DeleteFilesWorker worker;

    DeleteErrorTask(DeleteFilesWorker deleteFilesWorker, File file)
    {
        this.worker = deleteFilesWorker;
        this.file = file;
    }

    @Override
    public void run()
    {
        MainController.getInstance().navigator.showMessage("Can't delete " + file);
    }
}
