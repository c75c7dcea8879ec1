/*
 * Background task that reads every Name in CMSYSDIAGRAMS and adds one DiagramNode per row,
 * attached to the owner's server and namespace, under the owner's tree node. A ProgressMonitor
 * shows each name and a running count; when the user cancels the monitor, the worker cancels
 * itself and the loop ends. done, on the event thread, clears the busy flag, closes the monitor
 * and removes the loading placeholder.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

class LoadDiagramListWorker extends SwingWorker
{
    private final ProgressMonitor progress;
    private DiagramRootNode owner = null;
    private Connection connection;

    public LoadDiagramListWorker(DiagramRootNode owner, Connection connection)
    {
        this.owner = owner;

        this.connection = connection;

        progress = new ProgressMonitor(MainController.getInstance().getFrame(), "Loading diagram meta data", "start", 0, 1000);
    }

    @Override
    protected Object doInBackground()
    {
        try
        {
            ResultSet rs = connection.createStatement().executeQuery("SELECT NAME FROM CMSYSDIAGRAMS");

            int cnt = 0;

            // Stops at the last row or as soon as either the worker or the monitor has been
            // cancelled.
            while(rs.next() && !isCancelled() && !progress.isCanceled())
            {

                DiagramNode node = new DiagramNode(rs.getString("NAME"));
                node.attachToServer(owner.serverNode,owner.namespace);
                owner.treeNode.add(node.getTreeNode());

                progress.setNote(node.toString());
                // The count is the monitor value against a maximum of 1000, and ProgressMonitor
                // closes itself once the value reaches that maximum.
                progress.setProgress(++cnt);

                if(isCancelled())
                {
                    progress.close();
                }

                if(progress.isCanceled())
                {
                    this.cancel(true);
                }
            }
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }

        return null;
    }

    @Override
    protected void done()
    {
        MainController.getInstance().getServiceConnector().setBusy(false);

        progress.close();

        // New diagram nodes were appended after the placeholder added by
        // DiagramRootNode.createView, so index 0 is still that placeholder.
        owner.treeNode.remove(0);
        MainController.getInstance().treeManager.reloadNode((DefaultMutableTreeNode) owner.treeNode);
    }
}
