/*
 * Provides the global browser monitor item. The first openPanel with a node builds the search
 * panel, wires four listeners and fills the result table with the globals of the current
 * namespace, which is the parent tree node. A selected result row or a ^name entry goes to
 * loadRoot, which starts a fresh tree model. Expanding a node not yet loaded goes to expandNode.
 * Both build a global reference and hand it, with the namespace and the max-nodes limit, to a
 * GlobalLoadWorker on the shared executor, which fills the tree.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;

/**
 * A GUI for browsing globals. It consists of a table to search the global
 * directory, a button triggering the search, and a tree giving the detail of
 * the selected global.
 *
 * @see #openPanel
 */
public final class GlobalBrowserPanel extends AbstractMonitorItem {
    
    /**
     * Null until the first openPanel with a node, and again after dispose; the listeners reach the
     * widgets through this field.
     */
    GlobalSearchPanel panel = null;
    /**
     * Replaced on every loadRoot; the worker inserts into whatever model this field holds.
     */
    GlobalTreeModel treeModel;
    
    public GlobalBrowserPanel() {
        treeNode = new GlobalsNode();
    }//ctor
    
    @Override
    public JComponent openPanel(CacheTreeNode node) {
        // A null node only returns the current panel, which may still be null, and never builds
        // one.
        if (node == null) {
            return panel;
        }
        
        // Built once; later calls reuse the panel and do not reload the global list.
        if (panel == null) {
            active = true;
            panel = new GlobalSearchPanel();
            addListeners();
            loadTopLevel();
        }//if
        
        return panel;
    }//openPanel
    
    private void addListeners() {
        panel.startButton.addActionListener(new BrowserTextListener(this));
        panel.resultTable.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
        panel.treeTable.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        panel.treeTable.addTreeWillExpandListener(new TreeWillExpandListener2(this));
        panel.treeTable.addTreeSelectionListener(new TreeSelectionListener2(this));
    }//addListeners
    
    void expandNode(TreeExpansionEvent event) {
        DefaultMutableTreeTableNode node = (DefaultMutableTreeTableNode) event.getPath().getLastPathComponent();
        if (!(node instanceof GlobalTreeNode)) {
            return;
        }//if
        
        GlobalTreeNode globalTreeNode = (GlobalTreeNode) node;

        // expand only if it was not already expanded
        if (globalTreeNode.expanded) {
            return;
        }//if
        
        // Builds the reference from the tree path: components ^X, 1 and abc give ^X(1,"abc", and
        // the trailing comma is then replaced by a closing parenthesis, giving ^X(1,"abc").
        Object[] paths = event.getPath().getPath();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < paths.length; i++) {
            Object object = paths[i];
            if (i == 0) {
                // the path runs from the root, so the global name comes first
                // and the subscripts follow
                buf.append(object).append("(");
            } else {
                try {
                    // Numeric subscripts go in bare, anything else in double quotes.
                    Integer.parseInt(object.toString());
                    buf.append(object).append(",");
                } catch (NumberFormatException ignore) {
                    buf.append('"').append(object).append('"').append(",");
                }//try
                
            }//if
            
        }//for
        
        String path = buf.substring(0, buf.length() - 1) + ")";
        MainController.getInstance().getServiceConnector().setBusy(true);
        NamespaceTreeNode ns = (NamespaceTreeNode) this.treeNode.getParent();
        String currentNamespace = ns.toString();
        // A non-numeric max-nodes field throws NumberFormatException here; zero starts no worker.
        int maxGlobals = Integer.parseInt(panel.maxNodesField.getText());
        if (maxGlobals == 0) {
            return;
        }//if
        GlobalLoadWorker worker = new GlobalLoadWorker(this, path, globalTreeNode, treeModel,
                currentNamespace, maxGlobals);
        MainController.getInstance().getExecutor().execute(worker);
        
    }//expandNode
    
    private void loadTopLevel() {
        NamespaceTreeNode ns = (NamespaceTreeNode) this.treeNode.getParent();
        String currentNamespace = ns.toString();
        // Without a namespace name no global list is loaded.
        if (null == currentNamespace) {
            return;
        }//if
        
        try {
            Server serverSettings = serverNode.getServer();
            ResultSet res = MainController.getInstance().getServiceConnector().listGlobals(serverSettings,
                    currentNamespace);
            panel.resultTable.setResultSet(res);
            res.close();
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }//try/catch
        
    }//loadTopLevel
    
    void loadRoot(String name) {
        NamespaceTreeNode ns = (NamespaceTreeNode) this.treeNode.getParent();
        String currentNamespace = ns.toString();
        // Each call makes a new root and model, discarding the previous tree; both the label and
        // the reference are the name with '^' in front.
        GlobalTreeNode root = new GlobalTreeNode();
        root.label = '^' + name;
        root.sql = '^' + name;
        root.depth = 0;
        root.setUserObject(root.label);
        treeModel = new GlobalTreeModel(root);
        // Writes the caret form back into the search field.
        panel.searchField.setText(root.label);
        int maxGlobals = Integer.parseInt(panel.maxNodesField.getText());
        if (maxGlobals == 0) {
            return;
        }//if
        MainController.getInstance().getServiceConnector().setBusy(true);
        GlobalLoadWorker worker = new GlobalLoadWorker(this, root.label, root, treeModel, currentNamespace, maxGlobals);
        MainController.getInstance().getExecutor().execute(worker);
        // treeModel already holds the new model when the worker is queued, and the worker inserts
        // into it; the tree table receives the model afterwards.
        panel.treeTable.setRootVisible(true);
        panel.treeTable.setTreeTableModel(treeModel);
    }//loadRoot
    
    @Override
    public void dispose() {
        // Disposing twice, or before the panel exists, does nothing.
        if (panel == null) {
            return;
        }//if
        panel.resultTable.removeMouseListeners();
        panel = null;
        treeNode = null;
    }//dispose
    
    @Override
    public String toString() {
        return "Global Browser";
    }//toString
}//class GlobalBrowserPanel
