/*
 * Monitor item that lists the tables of a namespace and the indexes of the selected table, and
 * lets the user drop or edit an index. createView builds the ListPanel once, fills the namespace
 * combo, attaches listeners and popup actions, selects the parent namespace and loads its tables.
 * loadTables caches the namespace's DatabaseMetaData. loadIndexes later looks that up by the
 * combo's current namespace whenever the table selection changes. dropIndex and editIndex act on
 * the selected index row; dispose releases the view and actions.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.ListPanel;
import de.velvonia.gui.MainController;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

public final class IndexAnalyzer extends AbstractMonitorItem
{
    private ListPanel       view = null;

    /**
     * database metadata of every loaded namespace, keyed by namespace name
     */
    private Map     metaDataByName = new HashMap();
    
    private boolean loaded  = false;
    private Action  dropIndexAction = new DropIndexAction(this);
    private Action  editIndexAction = new EditIndexAction(this);
    private EditIndexDialog     editDialog = new EditIndexDialog();
    
    public IndexAnalyzer() {
        treeNode = new IndexesNode();
    }

    @Override
    public void dispose()
    {
        // Nothing to release if createView never built the view.
        if (view == null) return;

        view.tablePanel.removeMouseListeners();
        view.tablePanel.getTable().remove(popupMenu);
        popupMenu = null;
        view = null;
        treeNode = null;
        dropIndexAction = null;
        editIndexAction = null;
        editDialog = null;
    }

    @Override
    public String toString()
    {
        return "Index-Analyzer";
    }

    @Override
    public void addChangeListener(ChangeListener l)
    {
    }

    @Override
    public void removeChangeListener(ChangeListener l)
    {
    }

    @Override
    public JComponent createView(CacheTreeNode node)
    {
        // A null node returns the current view unchanged, which is null before the first real
        // call; otherwise the view is built once and then reused.
        if (node == null) return view;
        
        if (view == null)
        {
            active = true;
            view = new ListPanel();
            
            populateNamespaces(view.comboBox);
            addListeners();
            addToolbarActions();
            
            // The tree node's parent must be a NamespaceItem; its name is preselected so the first
            // load shows that namespace.
            String  namespaceName = ((NamespaceItem) treeNode.getParent()).toString();
            view.comboBox.setSelectedItem(namespaceName);
            loadTables();
        }
        return view;
    }
    
    private void addToolbarActions()
    {
        popupMenu.add(editIndexAction);
        popupMenu.addSeparator();
        popupMenu.add(dropIndexAction);
        
        view.controls.setPopupMenu(popupMenu);
    }
    
    private void addListeners()
    {
        view.refreshButton.addActionListener(new RefreshTablesListener(this));
        view.tablePanel.getTable().getSelectionModel().addListSelectionListener(new IndexSelectionListener(this));
    }
    
    final void loadTables()
    {
        String  namespace = (String) view.comboBox.getSelectedItem();
        // Nothing is loaded while the combo has no selection.
        if (null == namespace) return;
        
        try
        {
            Server              server = serverContext.currentServer();
            Connection          con = MainController.getInstance().getServiceConnector().getConnection(server,namespace);
            DatabaseMetaData    metaData = con.getMetaData();
            
            // Cached per namespace so loadIndexes can query index info without another connection
            // lookup; a later load for the same namespace replaces the entry.
            metaDataByName.put(namespace,metaData);
            
            ResultSet       resultSet = metaData.getTables(null,null,null,new String[]{"TABLE"});
            view.tablePanel.setResultSet(resultSet);
            resultSet.close();
            // The node's count is the number of table rows just loaded.
            treeNode.setCount(view.tablePanel.getTable().getRowCount());
            
            TableColumnModel    columnModel = view.tablePanel.getTable().getColumnModel();
            // Column removal only hides view columns, so the model keeps every result column for
            // getValueAt. Removing view 0 shifts old column 3 to index 2, so the second call hides
            // model 3. View column 1 is then model column 2, the table name in JDBC getTables
            // order, widened to 250.
            if (columnModel.getColumnCount() > 0)
            {
                columnModel.removeColumn(columnModel.getColumn(0));
                columnModel.removeColumn(columnModel.getColumn(2));
                columnModel.getColumn(1).setPreferredWidth(250);
            }
        }
        catch (Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }
    
    final void loadIndexes() throws SQLException
    {
        int     row = view.tablePanel.getSelectedRow();
        if (row == -1) return;
            
        TableModel                  model = view.tablePanel.getModel();
        // Catalog, schema and name come from model columns 0 to 2, which stay intact although the
        // view hides some of them.
        String                      catalog = (String) model.getValueAt(row,0);
        String                      schema = (String) model.getValueAt(row,1);
        String                      tableName = (String) model.getValueAt(row,2);
        String                      namespace = (String) view.comboBox.getSelectedItem();
        // Relies on loadTables having cached metadata for the namespace now selected in the combo.
        DatabaseMetaData            metaData = (DatabaseMetaData) metaDataByName.get(namespace);
        ResultSet                   resultSet = metaData.getIndexInfo(catalog,schema,tableName,false,false);
        view.controls.setResultSet(resultSet);
        resultSet.close();
        TableColumnModel        columnModel = view.controls.getColumnModel();
            
        // After hiding view 0 and then view 3 (old model 4), view 1 is model 2 and view 3 is model
        // 5, and both are widened to 250.
        if (columnModel.getColumnCount() > 0)
        {
            columnModel.removeColumn(columnModel.getColumn(0));
            columnModel.removeColumn(columnModel.getColumn(3));
            columnModel.getColumn(1).setPreferredWidth(250);
            columnModel.getColumn(3).setPreferredWidth(250);
        }
    }

    @Override
    public void deactivate(boolean value)
    {
    }

    @Override
    public void onObjectChanged(Object object)
    {
    }

    @Override
    public void onNodeChanged(DefaultMutableTreeNode node)
    {
    }
    
    public void dropIndex()
    {
        int                         row = view.controls.getSelectedRow();
        if (row == -1) return;
        
        TableModel                  model = view.controls.getModel();
        // Model column 5 is INDEX_NAME in JDBC getIndexInfo column order.
        String                      indexName = (String) model.getValueAt(row,5);
        String                      namespace = (String) view.comboBox.getSelectedItem();
        
        if (null == namespace) return;
    
        try
        {
            Server                  server = serverContext.currentServer();
            Connection              con = MainController.getInstance().getServiceConnector().getConnection(server,namespace);
            Statement               stat = con.createStatement();
            // Unlike IndexNode.dropIndex, no confirmation is asked. The index list is reloaded
            // afterwards for the still-selected table.
            stat.executeUpdate("DROP INDEX " + indexName);
            loadIndexes();
        }
        catch (Exception ex)
        {
            // SQL failures from the drop or the reload are reported, not thrown.
            ErrorReporter.reportException(ex);
        }
    }
    
    public void editIndex()
    {
        String  namespace = (String) view.comboBox.getSelectedItem();
        
        // The namespace is checked before the row; both must be set before the dialog opens.
        if (null == namespace)
        {
            return;
        }
        
        int         row = view.controls.getSelectedRow();
        if (row == -1) return;
        
        TableModel  model = view.controls.getModel();
        // Model columns 2 and 5 give the table and index names passed to the dialog.
        String      tableName = (String) model.getValueAt(row,2);
        String      indexName = (String) model.getValueAt(row,5);
        
        editDialog.showEditIndex(serverContext.currentServer(),namespace,tableName,indexName);
    }
}
