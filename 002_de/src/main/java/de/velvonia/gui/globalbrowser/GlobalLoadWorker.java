/*
 * Loads the child entries of one global tree node on a background thread and inserts them into the
 * browser's tree model. doInBackground reads label/value rows for the node's path from the server
 * manager and builds a child node per row, whose path extends the parent's. It hands each
 * insertion to the event thread. Loading stops at the end of the rows, on cancellation, or at
 * maxNodes. done() then removes the node's loading placeholder, refreshes the node and reports the
 * count in the status bar.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.dbutils.DbUtils;

class GlobalLoadWorker extends SwingWorker {
    
    private final String path;
    private final ProgressMonitor progressMonitor;
    private final GlobalTreeNode node;
    private List rows;
    private GlobalTreeModel model;
    private String schemaName;
    /**
     * Counts inserted children, gives each child its insertion index, and is compared with
     * maxNodes to cap the load.
     */
    private int loadedCount = 0;
    private int maxNodes = 0;
    final GlobalBrowserPanel owner;    
    
    public GlobalLoadWorker(GlobalBrowserPanel aThis,
            String path,
            GlobalTreeNode globalTreeNode,
            GlobalTreeModel model,
            String currentNamespace,
            int maxNodes) {
        super();
        owner = aThis;
        this.path = path;
        this.node = globalTreeNode;
        rows = new ArrayList();
        // The progress value set below is the raw child count, so the bar only moves visibly for
        // very large loads.
        progressMonitor = new ProgressMonitor(MainController.getInstance().getFrame(),
                "Loading global data",
                "start", 0, 1000000);
        this.model = model;
        this.schemaName = currentNamespace;
        this.maxNodes = maxNodes;
        model.setLoading(false);
    }//ctor
    
    @Override
    protected Object doInBackground() {
        ResultSet res = null;
        try {
            Server serverSettings = owner.serverNode.getServer();
            // Column 1 of each row is read as the subscript label and column 2 as its value.
            res = MainController.getInstance()
                    .getServiceConnector()
                    .getManager(serverSettings)
                    .getGlobalInfo(schemaName, this.path, "");
            // drop the closing parenthesis so that further subscripts can be appended
            String resolvedPath;
            if (path.endsWith(")")) {
                resolvedPath = path.substring(0, path.length() - 1);
            } else {
                resolvedPath = path;
            }//if            
            while (res.next() && !this.isCancelled() && !progressMonitor.isCanceled() && loadedCount < maxNodes) {
                String label = res.getString(1);
                // Rows with a null label are skipped and do not advance the count, though the note
                // and progress are still updated.
                if (!res.wasNull()) {
                    String globalValue = res.getString(2);
                    GlobalTreeNode childNode = new GlobalTreeNode();
                    childNode.label = label;
                    childNode.depth = node.depth + 1;
                    // For path "^X" and label "a", a depth-1 child gets "^X(a)". For path "^X(1)",
                    // resolved to "^X(1", a deeper child with label "5" gets "^X(1,5)".
                    if (childNode.depth == 0) {
                        childNode.sql = resolvedPath;
                    } else if (childNode.depth == 1) {
                        childNode.sql = resolvedPath + '(' + label + ')';
                    } else {
                        childNode.sql = resolvedPath + ',' + label + ')';
                    }//if
                    childNode.detail = globalValue;
                    childNode.setUserObject(childNode.label);
                    // The current count is copied because the lambda runs later, after loadedCount
                    // has been incremented.
                    int index = loadedCount;
                    SwingUtilities.invokeLater(() -> owner.treeModel.insertNodeInto(childNode, node, index));
                    loadedCount++;
                }//if
                progressMonitor.setNote(label);
                progressMonitor.setProgress(loadedCount);
                if (this.isCancelled()) {
                    progressMonitor.close();
                }//if
                
                // Cancelling the progress dialog also cancels the worker.
                if (progressMonitor.isCanceled()) {
                    this.cancel(true);
                }//if
            }//while
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        } finally {
            // Closes the result set even when reading it fails.
            DbUtils.closeQuietly(res);
        }//try/catch
        
        return null;
    }//doInBackground
    
    @Override
    protected void done() {
        MainController.getInstance().getServiceConnector().setBusy(false);
        this.node.expanded = true;
        owner.treeModel.setLoading(true);
        this.node.loadingNode.removeFromParent();
        this.model.refreshNode(node);
        progressMonitor.close();
        // Reaching exactly maxNodes also shows the limited message, even if no further rows
        // existed.
        if (loadedCount < maxNodes) {
            MainController.getInstance().statusBar.showMessage(loadedCount + " global nodes loaded");
            
        } else {
            MainController.getInstance().statusBar.showMessage(loadedCount + " global nodes loaded (number of nodes limited by 'max nodes')");
        }//if
        
    }//done
    
}//class GlobalLoadWorker
