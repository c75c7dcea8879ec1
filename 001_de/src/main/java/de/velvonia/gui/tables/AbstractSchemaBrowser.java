/*
 * Base view for browsing one server namespace's tables, as navigator tree nodes and as a detail
 * panel with a table list. Tree nodes fill lazily: addNode puts a "loading..." placeholder under
 * an empty node and starts a worker chosen by the node's kind. createComponent builds the detail
 * panels on first use, wires their listeners and switches between single-table mode and list mode.
 * removeSession unwires and nulls the panel, so createComponent must run again before any method
 * that touches tablePanel. The tree or list selection feeds the script, drop, export and
 * linked-table actions, which use a connection cached per view from the metadata cache.
 */
package de.velvonia.gui.tables;

import de.velvonia.CPwdCoder;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.ExportController;
import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SchemaItem;
import de.velvonia.gui.ServerCacheManager;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.controls.persistence.ToolbarPersistence;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingWorker;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

abstract class AbstractSchemaBrowser extends de.velvonia.gui.CacheView {
    protected PanelRefreshListener actionListener = new PanelRefreshListener(this);
    protected TableDetailView tablePanel=null;
    protected Action openAction =new SelectTopRowsAction(this);
    protected Action copyAction=new SelectScriptAction(this);
    protected Action createAction  = new InsertScriptAction(this);
    protected Action dropAction = new UpdateScriptAction(this);
    protected Action scriptAction = new CreateScriptAction(this);
    protected Action refreshAction = new DeleteAction(this);
    protected Action exportAction = new ExportDataAction(this);
    protected Action linkAction = new ImportDataAction2(this);
    protected Action dependencyAction = new AddToCloudAction(this);
    protected JPopupMenu scriptMenu, popupMenu3;
    protected SelectionChangeListener2 selectionListener = new SelectionChangeListener2(this);
    /**
     * Last table handed to dataPanel; isOtherTable compares it by identity, so an equal but
     * distinct DBTable object still counts as a change.
     */
    protected DBTable currentTable;
    protected Namespace currentNamespace;
    /**
     * Opened lazily by getConnection, reopened once closed, and dropped in removeSession.
     */
    protected Connection cachedConnection;
    /**
     * loaded records whether the list has been filled since the panel was created or since refresh
     * last cleared it.
     */
    protected boolean flatMode = false, loaded = false;
    /**
     * True when the constructor made its own root node; otherwise setSession copies the root's
     * user object from higher up the tree.
     */
    protected boolean ownsRoot;
    /**
     * Last TablesNode or ViewsNode whose schema load was started; removeSession clears its
     * children so no stale placeholder remains.
     */
    protected DefaultMutableTreeNode pendingNode;
    protected TableDetailsPanel dataPanel;

    AbstractSchemaBrowser(boolean flat) {
        this.flatMode = flat;
        // Flat mode roots the view at a ViewsNode, otherwise at a TablesNode.
        if (flat) {
            treeNode = new ViewsNode();
        } else
            treeNode = new TablesNode();
        ownsRoot = true;
    }

    /**
     * Takes a root owned by the caller; setSession later gives it the user object of its
     * grandparent.
     */
    AbstractSchemaBrowser(boolean flat, de.velvonia.gui.CacheTreeNode root) {
        this.flatMode = flat;
        treeNode = root;
        this.ownsRoot = false;
    }

    public boolean isFlatMode() {
        return flatMode;
    }

    @Override
    public void addNode(DefaultMutableTreeNode node) {

        // Only childless nodes start a load, and the placeholder added first makes the child count
        // non-zero. For example, a first expansion of a SchemaItem adds "loading..." and starts
        // LoadTablesWorker; a second call sees one child and starts nothing.
        if (node instanceof TablesNode || node instanceof ViewsNode) {
            if (node.getChildCount() == 0) {
                pendingNode = node;
                node.add(new DefaultMutableTreeNode("loading..."));
                new LoadSchemasWorker(node, this).execute();
            }
        } else {
            if (node instanceof SchemaItem && node.getChildCount() == 0) {
                node.add(new DefaultMutableTreeNode("loading..."));
                new LoadTablesWorker(node, this, null).execute();
            } else if (node instanceof TableNode && node.getChildCount() == 0) {
                node.add(new DefaultMutableTreeNode("loading..."));
                new ColumnLoadWorker((de.velvonia.gui.CacheTreeNode) node, this).execute();
            }
        }
    }

    /**
     * Returns the component to display for the given node, creating the panel on first use.
     */
    @Override
    public JComponent createComponent(de.velvonia.gui.CacheTreeNode node) {
        // Before the first real call this returns null, because the panel does not exist yet.
        if (node == null)
            return tablePanel;
        boolean newTabs = false;
        if (tablePanel == null) {
            opened = true;
            tablePanel = new TableDetailView();
            tablePanel.init();
            // dataPanel is built for this view's server and namespace and shows its content inside
            // the detail view's detailPanel.
            dataPanel = new TableDetailsPanel(isFlatMode(), connection.getServer(), suffix, tablePanel.detailPanel);
            // refreshView runs only for JDBC servers, since isNativeConnection is true exactly
            // when the server is not a JDBC connection.
            if (!isNativeConnection())
                dataPanel.refreshView();
            registerListeners();
            initialize();
            newTabs = true;
            try {
                // If this lookup fails the error is reported and currentNamespace stays null, so
                // setSession skips saving it.
                currentNamespace = MainController.getInstance().getMetadataCache().findNamespace(connection.getServer(), getNamespaceName());
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        if (node instanceof de.velvonia.gui.tables.TableNode) {
            tablePanel.setTableMode(true);
            // A table node switches to table mode and pushes its table only when it is a different
            // object from the current one.
            if (isOtherTable(((TableNode) node).getTable())) {
                setTable(((TableNode) node).getTable());
            } else {
                if (!tablePanel.isTableMode() && newTabs) {
                    reloadTree(false);
                }

            }
            return tablePanel;

        }
        tablePanel.setTableMode(false);
        // List mode fills the list on its first display and again after refresh has reset loaded.
        if (!loaded || (!tablePanel.isTableMode() && newTabs)) {
            reloadTree(false);
            loaded = true;
        }

        return tablePanel;

    }

    @Override
    public void setSession(Session session) {
        super.setSession(session);

        try {
            // A failure anywhere in the parent chain, such as a missing grandparent, leaves the
            // user object null rather than aborting.
            if (!ownsRoot) {

                Object userObject = null;

                try {
                    userObject = ((de.velvonia.gui.CacheTreeNode) (treeNode.getParent()).getParent()).getUserObject();
                } catch (Exception e) {
                }
                treeNode.setUserObject(userObject);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // The namespace is saved only once createComponent has found it.
        if(null != currentNamespace)
            MainController.getInstance().getMetadataCache().saveNamespaceAsync(connection.getServer(), currentNamespace);

    }

    private boolean isOtherTable(DBTable table) {
        return currentTable != table;
    }

    void initialize() {
    }

    void addScriptMenu(JPopupMenu popup) {
        JMenu scriptSub = new JMenu("Script as");
        scriptSub.setIcon(IconManager.getIcon("script_code.png"));
        scriptSub.add(copyAction);
        scriptSub.add(createAction);
        scriptSub.add(dropAction);
        scriptSub.add(scriptAction);
        popup.add(scriptSub);
    }

    /**
     * True for servers that are not JDBC connections.
     */
    private boolean isNativeConnection() {
        return !connection.getServer().isJDBCConnection();
    }

    /**
     * removeSession removes both of these listeners, so any listener added here must also be
     * removed there.
     */
    private void registerListeners() {

        tablePanel.refreshButton.addActionListener(actionListener);

        tablePanel.resultPanel.getDataTable().getSelectionModel().addListSelectionListener(selectionListener);

    }

    void reloadTree(boolean async) {
        SwingWorker task = new TableLoadTask(this, async);
        task.execute();

    }

    abstract void loadObjects(Server server, Namespace namespace, boolean reload, List collector);

    /**
     * The panel is marked busy before the task starts; RowCountTask is given the async flag.
     */
    void reloadAsync(boolean async) {
        SwingWorker task = new RowCountTask(this, async);
        tablePanel.setBusy(true);
        task.execute();
    }

    final void refreshAsync(boolean async) {
        SwingWorker task = new SizeCountTask(this, async);
        tablePanel.setBusy(true);
        task.execute();
    }

    /**
     * An empty list leaves the current table as it is; no selected row clears it with null.
     */
    void selectTableOfRow() {
        if (tablePanel.resultPanel.getRowCount() == 0)
            return;
        final int selectedRow = tablePanel.resultPanel.getSelectedModelRow();


        if (selectedRow == -1) {
            setTable((DBTable) null);
            return;
        }


        // The selected index is a model row, so it is mapped to a DBTable through the list's
        // model.
        setTable(((TableListModel3) tablePanel.resultPanel.getTableModel()).getTable(selectedRow));
    }


    void setTable(final DBTable table) {
        this.currentTable = table;
        dataPanel.setTable(table);

    }

    @Override
    public void removeSession(Session connection) {

        // Nothing to release if the panel was never created.
        if(tablePanel == null)  return;

        if (null != pendingNode) {

            pendingNode.removeAllChildren();
            MainController.getInstance().navigator.nodeStructureChanged2(pendingNode);
        }

        // The split pane layout is saved to preferences before the panel is disposed.
        new ToolbarPersistence().save(tablePanel.splitPane, MainController.preferences);


        // Listeners are detached before their fields are nulled, so no event can reach a listener
        // whose owner is being torn down.
        tablePanel.resultPanel.getDataTable().getSelectionModel().removeListSelectionListener(selectionListener);
        selectionListener = null;

        tablePanel.refreshButton.removeActionListener(actionListener);
        openAction = null;
        copyAction = null;
        createAction = null;
        dropAction = null;
        scriptAction = null;
        actionListener = null;
        openAction = null;
        exportAction = null;
        linkAction = null;
        refreshAction = null;
        tablePanel.refresh();
        tablePanel.dispose();
        scriptMenu = null;
        tablePanel = null;

        // A count of -1 is stored on the emptied root so it is not shown with an old count.
        treeNode.removeAllChildren();
        treeNode.setCount(-1);
        cachedConnection = null;

    }

    /**
     * Drops the selected tables after the user confirms with a dialog that lists them; any answer
     * other than Yes cancels.
     */
    void dropSelectedTables() {
        List tables = getSelectedObjectNames();
        if (tables.size() == 0)
            return;

        JPanel pane = new JPanel(new GridLayout(2, 1));
        pane.add(new JLabel("DROP all selected Tables?"));
        pane.add(new JList(tables.toArray()));
        final int opt = JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(), pane, "DROP Table(s)?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (opt != JOptionPane.YES_OPTION)
            return;

        try {
            Server server = connection.getServer();
            // Each table is dropped in the current namespace; the first failure leaves the loop,
            // is reported and skips the reload.
            for (Object table : tables) {
                MainController.getInstance().getMetadataCache().dropTable(server, suffix, (String) table);


            }
            this.reloadTree(true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * In table mode the name is the qualified name of the selected tree node; in list mode each
     * selected row gives "schema.name", for example APP and ORDERS give "APP.ORDERS", or just the
     * name when the schema is null.
     */
    List getSelectedObjectNames() {
        List tableNames = new ArrayList();

        if (tablePanel.isTableMode()) {
            de.velvonia.gui.CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();
            if (node instanceof TableNode) {
                tableNames.add(node.getQualifiedName());
            }
        } else {
            for (int row : tablePanel.resultPanel.getSelectedModelRows()) {
                final DBTable table = ((TableListModel3) tablePanel.resultPanel.getTableModel()).getTable(row);
                if (table.getSchema() == null)
                    tableNames.add(table.getName());
                else
                    tableNames.add(table.getSchema() + "." + table.getName());

            }
        }
        return tableNames;
    }

    /**
     * Creates a linked table in the selected server that points to the first selected source table.
     */
    void addToQueryCloud() {
        // In demo mode the message dialog is shown and the method then carries on.
        if(MainController.getInstance().resourceLoader.isDemo())
        {
            StatusDisplay.showHtmlDialog(Messages.getTitle(), Messages.getMessage());
        }

        List sourceTables = getSelectedObjectNames();
        if (sourceTables.size() == 0)
            return;
        // Only the first selected table is linked; the user may rename it and cancelling the
        // prompt stops here.
        String sourceTable = (String) sourceTables.get(0);
        String linkedTable = JOptionPane.showInputDialog(MainController.getInstance().getWindow(), "Please set the tablename to identify the table in the querycloud", sourceTable);
        if (linkedTable == null)
            return;

        // The target is the server selected in the navigator, which must be a ServerNode.
        Server cloud = ((de.velvonia.gui.ServerNode) MainController.getInstance().navigator.getSelectedServer()).getServer();
        try {
            ServerCacheManager manager = MainController.getInstance().getMetadataCache();
            // The source's driver prefix (JDBC) or driver version (otherwise) is added to the
            // target; when the add returns true, the target's manager is closed and the tree is
            // refreshed.
            if (connection.getServer().isJDBCConnection()) {
                if (cloud.addSubServerDriverPrefix(connection.getServer().getDriverPrefix())) {
                    manager.closeManager(cloud);
                    MainController.getInstance().navigator.refreshTree();
                }
            } else {
                if (cloud.addSubServerDriverPrefix(connection.getServer().getDriverVersion())) {
                    manager.closeManager(cloud);
                    MainController.getInstance().navigator.refreshTree();
                }

            }

            final Connection con = manager.getConnection(cloud, (String) null);
            final Statement statement;
            statement = con.createStatement();

            // A dotted name is read as schema.table; the schema is created when no existing schema
            // name matches its first part, ignoring case.
            if (linkedTable.contains(".")) {
                String[] parts = linkedTable.split("\\.");
                ResultSet rs = con.getMetaData().getSchemas();

                boolean found = false;
                while (rs.next()) {
                    String scName = rs.getString(1);
                    if (scName.equalsIgnoreCase(parts[0])) {
                        found = true;
                        break;
                    }
                }
                rs.close();
                if (!found)
                    statement.executeUpdate("CREATE SCHEMA " + parts[0]);

            }
            Server source = connection.getServer();
            String url;
            if (source.isJDBCConnection()) {
                url = source.getJdbcUrl();
                // A SQL Server URL without databaseName gets the current catalog appended: with
                // catalog sales, a URL ending in ";" gains "databaseName=sales;" and one without
                // gains ";databaseName=sales;".
                if (url.startsWith("jdbc:sqlserver") && !url.contains("databaseName")) {
                    if (url.endsWith(";"))
                        url += "databaseName=" + getConnection().getCatalog() + ";";
                    else
                        url += ";databaseName=" + getConnection().getCatalog() + ";";

                }

            } else {
                // For non-JDBC servers the namespace is appended to the server URL, adding "/"
                // only when the URL does not already end with one.
                String hostname = source.getUrl();
                if (hostname.endsWith("/"))
                    url = hostname + suffix;
                else
                    url = hostname + "/" + suffix;

            }

            String driverName = source.getDriverClassName();
            String sourceUser = source.getUser();
            // Encoded passwords are decoded before being written into the statement.
            String sourcePassword = source.isPwdIsEncoded() ? CPwdCoder.decode(source.getPasswd()) : source.getPasswd();
            statement.executeUpdate(String.format("CREATE LINKED TABLE %s('%s', '%s', '%s', '%s', '%s');", linkedTable, escapeLiteral(driverName), escapeLiteral(url), escapeLiteral(sourceUser), escapeLiteral(sourcePassword), escapeLiteral(sourceTable)));
            con.close();

        } catch (Exception e) {
            ErrorReporter.report(e);
        }


    }

    /**
     * Doubles single quotes so the value can be embedded in a SQL string literal.
     */
    private static String escapeLiteral(String value) {
        // For example O'Brien becomes O''Brien; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Cleans the node and its subnodes and reloads them if the panel is open.
     */
    @Override
    public void refresh() {

        // The tree is cleared and the navigator told in every case; the panel reload below runs
        // only when the panel is open.
        MainController.getInstance().clearNode(treeNode.getUserObject(), treeNode);
        treeNode.removeAllChildren();
        MainController.getInstance().navigator.nodeStructureChanged2(treeNode);
        {
            if(tablePanel == null)  return;

            loaded = false;
            reloadTree(true);
            // Because the root is now childless, addNode puts a placeholder under it and starts a
            // fresh load.
            this.addNode(treeNode);
            dataPanel.resetLoadedTabs();
            this.fireChanged();
        }

    }

    /**
     * Synchronized so two threads cannot both open a connection at once; a null or closed
     * connection is replaced from the metadata cache.
     */
    protected synchronized Connection getConnection() throws SQLException {
        if (cachedConnection == null || cachedConnection.isClosed()) {
            Server server = connection.getServer();
            cachedConnection = MainController.getInstance().getMetadataCache().getConnection(server, suffix);
        }

        return cachedConnection;
    }

    private void onHide() {
    }


    /**
     * Sends the selected tables to an ExportController, which lets the user choose a target and
     * then starts the export.
     */
    void showDependencies(Object o) {

        try {

            List tables = new ArrayList();
            if (tablePanel.isTableMode()) {
                de.velvonia.gui.CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();
                if (node instanceof TableNode) {
                    tables.add(new TableIdentifier(node.getParentName(), node.getName()));

                }
            } else {

                // List mode reads the schema from model column 1 and the table name from column 2
                // of each selected row.
                for (int row : tablePanel.resultPanel.getSelectedModelRows()) {
                    TableModel model = tablePanel.resultPanel.getTableModel();
                    String schema = (String) model.getValueAt(row, 1);
                    String tbl = (String) model.getValueAt(row, 2);
                    tables.add(new TableIdentifier(schema, tbl));
                }
            }

            if (tables.size() == 0)
                return;

            final Window window = MainController.getInstance().getWindow();
            // The cached connection is wrapped for ExportController, and the main window is used
            // as the Frame for its dialogs.
            WbConnection wbCon = new WbConnection("", getConnection(), null);
            ExportController controller = new ExportController(wbCon);
            controller.chooseExportTarget(tables, (Frame) window);
            controller.startExport((Frame) window, null);

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public ServerNode getServerItem() {
        return connection;
    }

    public String getNamespaceName() {
        return suffix;
    }

    
    /**
     * initialize is empty here, so what this returns depends on what an override sets in
     * scriptMenu.
     */
    JPopupMenu getPopupMenu() {
        if (popupMenu3 == null) {
            initialize();
        }
        return scriptMenu;
    }

    /**
     * Returns the tables selected in the table list or, for a table node, its table.
     */
    List<DBTable> getSelectedTables() {
        // Same selection rules as getSelectedObjectNames, but yields DBTable objects.
        List<DBTable> tables = new ArrayList<>();

        if (tablePanel.isTableMode()) {
            de.velvonia.gui.CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();
            if (node instanceof TableNode) {
                tables.add(((TableNode) node).getTable());
            }
        } else {
            for (int row : tablePanel.resultPanel.getSelectedModelRows()) {
                tables.add(((TableListModel3) tablePanel.resultPanel.getTableModel()).getTable(row));
            }
        }
        return tables;
    }

    /**
     * Scripts the selected tables (each as the object the given kind makes of its identifier) into a new SQL editor.
     */
    void scriptSelectedTables(Function<TableIdentifier, Object> kind) {
        // An empty selection opens no editor; otherwise the ObjectScripter result from d() becomes
        // the editor's text.
        try {
            List scriptObjects = new ArrayList();
            for (DBTable table : getSelectedTables()) {
                scriptObjects.add(kind.apply(new TableIdentifier(table.getSchema(), table.getName())));
            }
            if (scriptObjects.isEmpty()) {
                return;
            }
            WbConnection sqlConnection = new WbConnection("", getConnection(), null);
            openSqlEditor(new ObjectScripter(scriptObjects, sqlConnection).d());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Opens a new SQL editor on the namespace of this view and puts the given text into it.
     */
    SqlEditorTab openSqlEditor(String sql) {
        Server server = connection.getServer();
        // The editor gets an exclusive connection from the metadata cache, separate from
        // cachedConnection; the tab is opened before the text is added.
        Connection con = MainController.getInstance().getMetadataCache().getExclusiveConnection(server, suffix);
        SqlEditorTab sqlTab = new SqlEditorTab(con, server, suffix);
        MainController.getInstance().openTab(sqlTab, null);
        sqlTab.appendText(sql);
        return sqlTab;
    }
}
