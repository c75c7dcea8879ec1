/*
 * Monitor item behind the Databases tree node. On the first createView with a previous node, it
 * builds a NamespaceDetailsPane and fills its table with the databases of serverNode's server,
 * fetched through the service connector. It then attaches a listener that prints the selected
 * database name. dispose detaches the mouse and selection listeners and releases the pane.
 */
package de.velvonia.gui.c;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public final class ServerOverviewNode extends AbstractMonitorItem  {

    
    private NamespaceDetailsPane view = null;
    private boolean loaded = false;
    private NamespaceSelectionListener selectionListener = new NamespaceSelectionListener(this);

    public ServerOverviewNode()
    {
        treeNode = new DatabasesNode();
    }
    
    @Override
    public JComponent createView(CacheTreeNode prevNode) {
        // With no previous node, the current view is returned without building anything.
        if (prevNode == null) {
            return view;
        }
        
        if (view == null) {
            active = true;
            view = new NamespaceDetailsPane();
            // Rows are loaded before the selection listener is attached, so filling the table
            // never triggers showDatabaseName.
            loadDatabases();
            registerListeners();
        }

        return view;
    }

    private void registerListeners() {
        view.namespaceList.getSelectionModel().addListSelectionListener( selectionListener );
    }

    final void showDatabaseName() {
        int row = view.namespaceList.getSelectedRow();
        TableModel model = view.namespaceList.getModel();
        String db = (String) model.getValueAt(row, 0);
        System.out.println("Database = " + db);
    }

    private void loadDatabases() {
        // loaded is set only after a successful fetch and close, so a failed fetch leaves it
        // false.
        if(loaded)
            return;

        try {
            Server server = serverNode.getServer();

            ResultSet rs = MainController.getInstance().getServiceConnector().getDatabases(server);

            view.namespaceList.setResultSet(rs);
            view.namespaceList.fitColumnsToContent();

            rs.close();

            loaded = true;

        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
    }

    @Override
    public String toString() {
        return "Namespaces";
    }

    @Override
    public void dispose()
    {
        if(view==null){
            return;
        }
        this.view.namespaceList.removeMouseListeners();
        this.view.namespaceList.getSelectionModel().removeListSelectionListener(selectionListener);
        
        view.namespaceList.onDisplayed();
        
        view.dispose();
        view = null;

        this.treeNode = null;
    }

    
}
