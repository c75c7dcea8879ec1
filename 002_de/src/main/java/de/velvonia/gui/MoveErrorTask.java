/*
 * Shows the message of a failed move in the status bar; MoveFileWorker posts it to the event
 * thread.
 */
package de.velvonia.gui;

class MoveErrorTask implements Runnable
{
    final Exception error;

    final MoveFileWorker worker;

    MoveErrorTask(MoveFileWorker worker, Exception e)
    {
        this.worker = worker;
        this.error = e;
    }

    @Override
    public void run()
    {
        MainController.getInstance().statusBar.showMessage("Can't move : " + error.getMessage());
    }
}
