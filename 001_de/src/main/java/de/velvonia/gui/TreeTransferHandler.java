/*
 * Drag-and-drop handler for the navigator tree. Starting a drag cuts into the tree's clipboard and
 * exports a TreeTransferable that carries the clipboard node, and dropping that flavor pastes the
 * clipboard at the drop path. Dropping a file list onto the query cloud server node instead opens
 * a SQL editor prefilled with a CSVREAD query for the first file. Imports that are not drops are
 * refused.
 */
package de.velvonia.gui;

import de.velvonia.gui.controls.NavigatorTree;
import de.velvonia.gui.editor.SqlEditorTab;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.sql.Connection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

class TreeTransferHandler extends TransferHandler {

    DataFlavor nodeFlavor;

    DataFlavor[] flavors;

    private TreePath dropPath;

    private NavigatorTree tree;

    final NavigatorController navigator;

    protected TreeTransferHandler(NavigatorController aThis) {
        navigator = aThis;
        try {
            // Uses a JVM-local object reference flavor keyed to the NavigatorTree class; if that
            // class cannot be loaded, nodeFlavor and flavors stay null.
            String mimeType = "application/x-java-jvm-local-objectref;class=de.velvonia.gui.controls.NavigatorTree";
            this.nodeFlavor = new DataFlavor(mimeType);
            this.flavors = new DataFlavor[]{this.nodeFlavor};
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    /**
     * This older canImport overload decides by the tree's current selection rather than the drop
     * location, and accepts only a ServerNode or GroupNode target; it also remembers the tree.
     */
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        if (c instanceof NavigatorTree) {
            this.tree = (NavigatorTree) c;
            TreePath path = this.navigator.getSelectedPath();

            if (path == null) {
                return false;
            }

            CacheTreeNode target = (CacheTreeNode) path.getLastPathComponent();
            if ((target instanceof ServerNode) || (target instanceof GroupNode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any transfer offering the node flavor or a file list without looking at the target;
     * importData checks the target.
     */
    public boolean canImport(TransferSupport support) {
        if (!support.isDataFlavorSupported(this.nodeFlavor) && !support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }

        support.setShowDropLocation(true);
        return true;
    }

    protected Transferable createTransferable(JComponent c) {
        // Cuts before exporting; TreeTransferable returns the tree's clipboardNode when its data
        // is requested.
        this.navigator.tree.cut();
        return new TreeTransferable(this);
    }

    public boolean importData(TransferHandler.TransferSupport support) {
        if (!support.isDrop()) {
            System.out.println("Tree !support.isDrop()");
            return false;
        }
        if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            // a file dropped on the query cloud node opens an editor with a CSVREAD query for it
            Transferable t = support.getTransferable();
            try {
                List<?> l = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
                // Only the first file of the dropped list is used.
                File file = (File) l.get(0);
                JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
                TreePath dest = dl.getPath();
                Object target = dest.getLastPathComponent();
                if (!(target instanceof ServerNode)) {
                    return false;
                }
                // The target must be a ServerNode and the very node returned by getQueryCloudNode;
                // any other server node refuses the drop.
                if (target != this.navigator.getQueryCloudNode()) {
                    return false;
                }
                String viewname = JOptionPane.showInputDialog(MainController.getInstance().getWindow(), "Please set the viewname to identify this file in the querycloud", file.getName());
                // Cancelling the name prompt returns null and refuses the drop.
                if (viewname == null) {
                    return false;
                }
                Server server = ((ServerNode) target).getServer();

                // For example, viewname V and file /data/a.csv give two commented CREATE VIEW V
                // and CREATE TABLE V lines, followed by SELECT * FROM CSVREAD('/data/a.csv', NULL,
                // 'fieldSeparator=;') with explanatory line comments.
                StringBuilder sql = new StringBuilder();
                sql.append("-- CREATE VIEW ").append(viewname).append(" AS  -- use this to save this csv file configuration as local querycloud VIEW\n");
                sql.append("-- CREATE TABLE ").append(viewname).append(" AS -- use this to copy the result to a local querycloud TABLE\n");
                sql.append("\nSELECT * FROM CSVREAD(\n'").append(file.getAbsolutePath()).append("'");
                sql.append("\n,").append("NULL     -- 'COLUMN1;COLUMN2' replace NULL to specify column names (a list of column names separated with the fieldSeparator)");
                sql.append("\n,'fieldSeparator=;') -- select you field separator here");

                // The connection and namespace are both looked up for this server under the name
                // "QueryCloud".
                Connection connection = MainController.getInstance().getMetadataCache().getConnection(server, "QueryCloud");
                Namespace namespace = MainController.getInstance().getMetadataCache().getNamespace(server, "QueryCloud");
                SqlEditorTab sqlEditor = new SqlEditorTab(connection, server, namespace);
                // The tab is opened before the SQL is appended to its editor.
                MainController.getInstance().openTab(sqlEditor, null);
                sqlEditor.appendText(sql.toString());
                return true;
            } catch (Exception ef) {
                ErrorReporter.report(ef);
                return false;
            }

        } else if (support.isDataFlavorSupported(this.nodeFlavor)) {
            try {
                JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();
                // Node drops paste the clipboard at the drop location's path, not the selection;
                // any exception is reported and refuses the drop.
                this.dropPath = dl.getPath();
                this.tree = (NavigatorTree) support.getComponent();
                this.tree.paste(this.dropPath);
            } catch (Exception e) {
                ErrorReporter.report(e);
                return false;
            }
            return true;
        }

        return false;
    }
}
