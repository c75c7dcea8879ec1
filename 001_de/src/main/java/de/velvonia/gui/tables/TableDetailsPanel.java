/*
 * Controls the detail tabs shown for one selected table. The constructor wires popup menus,
 * actions and listeners onto the TableDetailPanel panes and restores the max rows and max chars
 * fields from preferences. setTable stores the table, clears the per-table load flags and calls
 * loadSelectedTab. That method fills the selected tab once per table, mostly by starting
 * background workers that read the metadata cache or run SQL over a lazily opened JDBC connection.
 * Filter actions build a WHERE clause from the selected cells and rerun the data query. Tab
 * indices 0 to 12 index both load flag arrays.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.ResultTablePanel;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTrigger;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.importer.DataStoreImporter;

final class TableDetailsPanel {

    /**
     * Each listener is built with this panel and attached in initMenus or bindListeners;
     * columnListener serves both the refresh button and the apply-filter button.
     */
    private RefreshListener columnListener = new RefreshListener(this);
    private ToggleListener tableListener = new ToggleListener(this);
    private ShowDetailsListener refreshListener = new ShowDetailsListener(this);
    private RunStatementListener tableToolbar = new RunStatementListener(this);
    private EditRowListener filterListener = new EditRowListener(this);
    private SelectLastRowListener dataListener = new SelectLastRowListener(this);

    /*
     * Tabs whose result table has been set up once
     */
    boolean[] tabLoaded = new boolean[13];
    /*
     * Tabs already loaded for the current table
     */
    private boolean[] tabLoadedCache = new boolean[13];
    private MaxCharsKeyListener maxCharsListener = new MaxCharsKeyListener(this);
    private MaxRowsKeyListener maxRowsListener = new MaxRowsKeyListener(this);
    private JPopupMenu tablePopupMenu;
    private JPopupMenu headerPopupMenu;
    private JPopupMenu filterPopupMenu;
    private SelectionChangeListener tabChangeListener = new SelectionChangeListener(this);

    /*
     * Current Table
     */
    DBTable table;
    /**
     * JDBC connection used by the data, row count, description and trigger calls; getConnection
     * opens it on demand and replaces it once it is closed.
     */
    private Connection connection;
    /**
     * Chooses in scriptTable between source text read from the metadata cache and a script built
     * by ObjectScripter.
     */
    private boolean useRawSql = false;
    /**
     * Each action is created once per panel and placed in a popup menu by initMenus or
     * buildFilterMenu.
     */
    private Action filterNotLikeAction = new FilterNotEndsWithAction(this);
    private Action filterLikeAction = new FilterEndsWithAction(this);
    private Action filterStartsAction = new FilterNotContainsAction(this);
    private Action filterEndsAction = new FilterContainsAction(this);
    private Action filterEqualsAction = new FilterEqualsAction(this);
    private Action filterNotEqualsAction = new FilterNotEqualsAction(this);
    private Action filterContainsAction = new FilterStartsWithAction(this);
    private Action filterNotContainsAction = new FilterNotStartsWithAction(this);
    private Action filterInAction = new FilterBySelectionAction(this);
    private Action filterNotInAction = new FilterExcludeSelectionAction(this);
    private Action removeFilterAction = new EditColumnDescriptionAction(this);
    private Action copyRowsAction = new CreateTriggerAction(this);
    private Action exportRowsAction = new EditTriggerAction(this);
    private Action deleteRowsAction = new DropTriggerAction(this);
    private Action importDataAction = new ImportDataAction(this);
    /**
     * Created on first use by getScriptHelper and reused for later trigger edits of any table
     * shown in this panel.
     */
    private TriggerEditorDialog scriptHelper;
    TableDetailPanel tabs;
    /**
     * Server and profile select the metadata cache entries and the connection opened by
     * getConnection.
     */
    Server server;
    String profile;

    /**
     * Built once by getWbConnection for the workbench classes used by the data query, import and
     * scripting.
     */
    private WbConnection wbConnection;

    /**
     * Flag set, if the current connection is to a mysql server.
     */
    boolean isMysql;

    TableDetailsPanel(boolean useRawSql, Server server, String profile, TableDetailPanel detailPanel) {
        // tabs has to be assigned before initMenus and bindListeners, since both reach into its
        // panes.
        this.useRawSql = useRawSql;

        /*
         * Assign fields
         */
        tabs = detailPanel;
        this.server = server;
        this.profile = profile;

        /*
         * Initialize popup menus
         */
        initMenus();

        /*
         * Setup listeners
         */
        bindListeners();

        /*
         * Setup number fields
         */
        String maxRows = MainController.preferences.get("MAXROWS2", "");
        // The stored value, "" when none was saved, goes into the field; applyMaxRows then sets
        // its highlight and writes it back to the preference.
        tabs.dataPane.maxRowsField.setText(maxRows);
        applyMaxRows();

        /*
         * Setup number fields
         */
        String maxChars = MainController.preferences.get("MAXCHARS2", "");
        // The same applies to max chars; an empty value fails to parse in applyMaxChars, counts as
        // 0 and leaves the field unhighlighted.
        tabs.dataPane.maxCharsField.setText(maxChars);
        applyMaxChars();
    }

    void setFilterButtonsEnabled(boolean enabled) {

        // The four data buttons follow the flag while the max rows label and field get the
        // opposite, since DataQueryWorker applies max rows only when edit mode is off; setTable
        // passes false, and importData passes true together with the edit toggle.
        tabs.dataPane.showDetailsButton.setEnabled(enabled);
        tabs.dataPane.runStatementButton.setEnabled(enabled);
        tabs.dataPane.dataActionButton.setEnabled(enabled);
        tabs.dataPane.editRowButton.setEnabled(enabled);
        tabs.dataPane.maxRowsLabel.setEnabled(!enabled);
        tabs.dataPane.maxRowsField.setEnabled(!enabled);
    }

    private void initMenus() {

        /* Disable the edit buttons */
        setFilterButtonsEnabled(false);

        // Data view popup: the two selection filters, the text filter submenu, then a
        // remove-filter entry with its own icon.
        filterPopupMenu = new JPopupMenu();
        filterPopupMenu.add(filterInAction);
        filterPopupMenu.add(filterNotInAction);

        buildFilterMenu(filterPopupMenu);

        Action action = new ClearFilterAction(this, "Remove filter");
        action.putValue(Action.SMALL_ICON, IconManager.getIcon("filter_clear.png"));
        filterPopupMenu.add(action);
        tabs.dataViewPane.setPopupMenu(filterPopupMenu);

        /*
         * Toolbar buttons
         */
        tabs.dataPane.editModeToggle.addActionListener(tableListener);
        tabs.dataPane.refreshButton.addActionListener(columnListener);

        /*
         * Triggers popup
         */
        tablePopupMenu = new JPopupMenu();
        tablePopupMenu.add(copyRowsAction);
        tablePopupMenu.add(exportRowsAction);
        tablePopupMenu.add(deleteRowsAction);
        tabs.triggersPane.setPopupMenu(tablePopupMenu);

        /*
         * Columns popup
         */
        headerPopupMenu = new JPopupMenu();
        headerPopupMenu.add(removeFilterAction);
        tabs.columnsPane.setPopupMenu(headerPopupMenu);

    }

    /**
     * Builds a new filter sub menu.
     *
     * @param menu The context menu to add the filter menu to
     */
    private void buildFilterMenu(JPopupMenu menu) {
        // The eight text filter actions appear in one submenu in the order of these add calls.
        JMenu filterMenu = new JMenu("Text filter");
        filterMenu.setIcon(IconManager.getIcon("filterIdentified.png"));
        filterMenu.add(filterEqualsAction);
        filterMenu.add(filterNotEqualsAction);
        filterMenu.add(filterContainsAction);
        filterMenu.add(filterNotContainsAction);
        filterMenu.add(filterEndsAction);
        filterMenu.add(filterStartsAction);
        filterMenu.add(filterLikeAction);
        filterMenu.add(filterNotLikeAction);
        menu.add(filterMenu);
    }

    final void filterNotIn() {
        // Without a pattern each value becomes a plain literal, giving e.g. NAME NOT IN ('a','b').
        applyFilterOperator("NOT IN");
    }

    final void filterIn() {
        applyFilterOperator("IN");
    }

    void applyFilterOperator(String operator) {
        applyFilterWithPattern(operator, null);
    }

    final void applyFilterWithPattern(String operator, String pattern) {
        // Rows arrive as model indices and are converted to view indices when reading values, so
        // sorting the view does not change which values are picked.
        int[] selectedRows = tabs.dataViewPane.getSelectedModelRows();
        int[] selectedColumns = tabs.dataViewPane.getDataTable().getSelectedColumns();
        int len = selectedRows.length;

        // A non-null pattern only changes string columns; numbers and other types are appended as
        // they are.
        boolean addLike = pattern != null;

        TableModel model = tabs.dataViewPane.getTableModel();
        StringBuilder builder = new StringBuilder();

        // Each selected column gives one clause listing the values of every selected row, and the
        // clauses are joined with AND, e.g. NAME IN ('a','b') AND ID IN (1,2); with no column
        // selected the filter becomes empty and the query runs unfiltered.
        for (int columnPos = 0; columnPos < selectedColumns.length; columnPos++) {
            int column = selectedColumns[columnPos];
            String columnName = tabs.dataViewPane.getDataTable().getColumnName(column);
            // Only columns whose class is exactly String are quoted; any other value is appended
            // in its string form, so a null value is written as null.
            boolean isString = model.getColumnClass(column) == String.class;
            if (columnPos > 0) {
                builder.append(" AND ");
            }
            builder.append(columnName);

            builder.append(" ").append(operator).append(" (");

            for (int rowPos = 0; rowPos < len; rowPos++) {
                int row = selectedRows[rowPos];
                Object valueAt = tabs.dataViewPane.getDataTable().getValueAt(tabs.dataViewPane.getDataTable().convertRowIndexToView(row), column);
                if (rowPos > 0) {
                    builder.append(",");
                }

                if (isString) {
                    // Quotes inside the value are doubled to keep the literal intact
                    String literal = String.valueOf(valueAt).replace("'", "''");
                    // Pattern "%" gives 'abc%', "%%" gives '%abc%' and "%%%" gives '%abc'; any
                    // other pattern appends nothing for that value.
                    if (addLike) {
                        if (pattern.equals("%")) {
                            builder.append("'").append(literal).append("%'");
                        } else if (pattern.equals("%%")) {
                            builder.append("'%").append(literal).append("%'");
                        } else if (pattern.equals("%%%")) {
                            builder.append("'%").append(literal).append("'");
                        }
                    } else {
                        builder.append("'").append(literal).append("'");
                    }
                } else {
                    builder.append(valueAt);
                }
            }

            builder.append(")");

        }

        // The built text replaces the filter field, and the data query reruns with it as its WHERE
        // clause.
        tabs.dataPane.filterField.setText(builder.toString());
        runDataQuery();
    }

    final void clearFilter() {
        tabs.dataPane.filterField.setText("");
        runDataQuery();
    }

    /**
     * Loads the Tab selected by the user.
     */
    final synchronized void loadSelectedTab() {
        int selectedIndex = tabs.getSelectedIndex();
        // tabLoadedCache marks tabs already filled for the current table and is cleared by
        // setTable and resetLoadedTabs, so each tab loads once per table; with no table nothing is
        // loaded or marked.
        if (tabLoadedCache[selectedIndex] == true || table == null) {
            return;//Already initialized
        }

        tabs.titledPanel.setTitle(table.getQualifiedName());
        // The filter field is cleared whenever a tab is filled for the first time, so the data tab
        // always starts unfiltered for a newly set table.
        tabs.dataPane.filterField.setText("");
        if (selectedIndex == 0) {//Columns
            List columns = table.getColumns();
            // Tab 0 shows the columns the table already holds; the column model is installed only
            // on the first use, because tabLoaded is never cleared.
            tabs.columnsPane.setTableModel(new ColumnTableModel(columns));
            if (!tabLoaded[selectedIndex]) {
                tabs.columnsPane.getDataTable().setColumnModel(ColumnTableModel.createColumnModel());
                tabLoaded[selectedIndex] = true;
            }
            // Column details are fetched in the background only when the table has not loaded
            // them; runOffEventDispatchThread receives the worker's cancel flag.
            if (!table.areColumnsDetailsLoaded()) {

                CancellableWorker worker = new ColumnDetailsLoader(this);
                String name = table != null ? table.getQualifiedName() : "?";
                org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading cach\u00e9 column deatils for " + name, worker.getCancelFlag(), false);
            }
        } else if (selectedIndex == 1) {
            // Tab 1 runs the data query with the filter field just cleared.
            runDataQuery();
        } else if (selectedIndex == 2) {

            // Tabs 2 and 4 to 9 each run their own worker off the event thread with its cancel
            // flag and this tab index; the message strings are only progress text.
            CancellableWorker worker = new ColumnsLoader(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading cach\u00e9 columns for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 3) {
            // Tab 3 may show a stored row count without running any query; see loadRowCount.
            loadRowCount(selectedIndex);
        } else if (selectedIndex == 4) {

            CancellableWorker worker = new PrimaryKeysWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading cach\u00e9 indices for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 5) {
            CancellableWorker worker = new ForeignKeysWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading keys for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 6) {

            CancellableWorker worker = new IndexInfoWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading cach\u00e9 indices for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 7) {
            CancellableWorker worker = new ColumnsWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading cach\u00e9 indices for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 8) {

            CancellableWorker worker = new ReferencesWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading privileges for " + name, worker.getCancelFlag(), false);

        } else if (selectedIndex == 9) {

            CancellableWorker worker = new TablePrivilegesWorker(this,selectedIndex);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading privileges for " + name, worker.getCancelFlag(), false);
        } else if (selectedIndex == 10) {

            // Tab 10 is the only tab loaded synchronously on the calling thread; an exception here
            // skips the marking below, so the next selection tries again, and setTable reports it.
            ResultSet rs = MainController.getInstance().getMetadataCache().getConstraints(server, profile, table.getSchema(), table.getName());
            showResults(tabs.constraintsPane, selectedIndex, rs);

        } else if (selectedIndex == 11) {

            // The workers for tabs 11 and 12 take no tab index and fill their panes themselves in
            // done().
            CancellableWorker worker = new SourceLoader(this);
            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading source for " + name, worker.getCancelFlag(), false);
        } else if (selectedIndex == 12) {
            CancellableWorker worker = new StorageDetailsLoader(this);

            String name = table != null ? table.getQualifiedName() : "?";
            org.netbeans.api.progress.BaseProgressUtils.runOffEventDispatchThread(worker, "loading storage details for " + name, worker.getCancelFlag(), false);
        }

        // The tab is marked as soon as its load starts, not when a worker finishes, so a failed
        // background load is not retried until the flags are reset.
        tabLoadedCache[selectedIndex] = true;

    }

    /**
     * Runs the query for data selected by the user through the filter.
     */
    final synchronized void runDataQuery() {

        // Without a table there is nothing to query; each call starts a new DataQueryWorker with
        // the current filter text.
        if (!hasTable()) {
            return;
        }

        String text = tabs.dataPane.filterField.getText();

        SwingWorker w = new DataQueryWorker(this, text);
        w.execute();
    }

    void appendQualifiedName(StringBuilder builder) {
        // Writes schema and name joined by a dot without quoting, e.g. APP.ORDERS; both the data
        // query and the row count query use it.
        builder.append(table.getSchema()).append(".").append(table.getName());
    }

    private boolean hasTable() {
        if (table == null) {
            return false;
        }
        return true;
    }

    /**
     * Loads the row count for the selected table.
     */
    private void loadRowCount(int tabIndex) {

        // -1 means not counted yet; a stored count, such as the one RowCountLoader sets, is shown
        // without a query.
        if (table.getRowcount() != -1) {
            tabs.rowCountPane.countLabel.setText(table.getRowcount() + "");
            return;
        }

        SwingWorker rowCountLoader = new RowCountLoader(this, tabIndex);
        rowCountLoader.execute();
    }

    final void showResults(ResultTablePanel rsTable, int tabIndex, ResultSet rs) {
        // tabLoaded survives table changes, so only the first result ever shown in a tab goes
        // through the one-argument setResultSet and gets last-column auto-resize; later results
        // use setResultSet(rs, false).
        if (tabLoaded[tabIndex]) {
            rsTable.setResultSet(rs, false);
        } else {
            rsTable.setResultSet(rs);
            rsTable.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            tabLoaded[tabIndex] = true;
        }
    }

    private void bindListeners() {

        tabs.dataPane.maxRowsField.addKeyListener(maxRowsListener);
        tabs.dataPane.maxCharsField.addKeyListener(maxCharsListener);
        tabs.dataPane.dataActionButton.addActionListener(dataListener);
        tabs.dataPane.editRowButton.addActionListener(filterListener);
        tabs.dataPane.runStatementButton.addActionListener(tableToolbar);
        tabs.dataPane.showDetailsButton.addActionListener(refreshListener);
        tabs.addChangeListener(tabChangeListener);
        tabs.dataPane.applyFilterButton.addActionListener(columnListener);

    }

    /**
     * Presets the view with the table's content.
     *
     * @param table The table selected by the user
     */
    void setTable(final DBTable table) {
        // A null table only clears the current table and the load flags; the edit toggle, buttons
        // and tab contents stay as they are.
        if (table == null) {
            assignTableAndResetTabs(null);
            return;
        }
        // Edit mode is switched off and the buttons reset before loading, so a newly set table
        // always opens read-only.
        tabs.dataPane.editModeToggle.setSelected(false);
        setFilterButtonsEnabled(false);

        assignTableAndResetTabs(table);

        // Errors while loading the selected tab are reported here instead of reaching the caller.
        try {
            loadSelectedTab();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

    }

    private void assignTableAndResetTabs(DBTable table) {
        this.table = table;
        // A fresh array of the same length clears every per-table flag; tabLoaded is kept.
        tabLoadedCache = new boolean[tabLoadedCache.length];

    }

    /**
     * Parses the max rows field, highlights it and stores the value.
     */
    final void applyMaxRows() {
        // Blank text leaves max at 0; unparsable text resets the field to 200, matching the
        // fallback in DataQueryWorker.
        int max = 0;
        String text = null;
        try {
            text = tabs.dataPane.maxRowsField.getText();
            if (text != null && text.trim().length() > 0) {
                max = Integer.parseInt(text);
            }
        } catch (Exception e) {
            tabs.dataPane.maxRowsField.setText("200");
            max = 200;
        }

        // Highlight field if different from zero
        if (max > 0) {
            // A positive limit such as 500 highlights the field with the look-and-feel
            // textHighlight colour; 0 or less restores the filter field's background.
            Color color = UIManager.getColor("textHighlight");
            tabs.dataPane.maxRowsField.setBackground(color);
        } else {
            tabs.dataPane.maxRowsField.setBackground(tabs.dataPane.filterField.getBackground());
        }

        /**
         * Store preference
         */
        MainController.preferences.put("MAXROWS2", text);
    }

    final void applyMaxChars() {
        String text = null;
        int max = 0;
        // Unlike max rows, blank or bad text is not replaced in the field; it only counts as 0, so
        // the field is not highlighted.
        try {
            text = tabs.dataPane.maxCharsField.getText();
            max = Integer.parseInt(text);
        } catch (Exception e) {
            max = 0;
        }

        // Highlight field if different from zero
        if (max > 0) {
            Color color = UIManager.getColor("textHighlight");
            tabs.dataPane.maxCharsField.setBackground(color);
        } else {
            tabs.dataPane.maxCharsField.setBackground(tabs.dataPane.filterField.getBackground());
        }

        /**
         * Store preference
         */
        MainController.getInstance();
        // The raw field text is stored under MAXCHARS2, which the constructor reads back.
        MainController.preferences.put("MAXCHARS2", text);
    }

    /**
     * Resets load flag on all tabs, so these get refreshed when the user next
     * selects one.
     */
    public void resetLoadedTabs() {
        // Only the per-table flags are cleared, so loadSelectedTab reloads each tab on its next
        // selection.
        tabLoadedCache = new boolean[tabLoadedCache.length];
    }

    /**
     * Inserts a description for the selected column.
     */
    final void addDescription() {
        // A cancelled dialog returns null and nothing changes; an empty entry is still saved.
        String fullText = JOptionPane.showInputDialog(MainController.getInstance().getWindow(), "Please insert description");
        if (fullText == null) {
            return;
        }

        // -1 means no row is selected in the columns pane.
        int position = tabs.columnsPane.getSelectedModelRow();
        if (position == -1) {
            return;
        }

        // Model column 4 of the columns pane is read as the field name, so ColumnTableModel has to
        // keep it there; the update goes through the metadata cache with this panel's connection.
        String fieldName = (String) tabs.columnsPane.getTableModel().getValueAt(position, 4);
        try {
            MainController.getInstance().getMetadataCache().updateTableColumnDesc(server, getConnection(), table, fieldName, fullText);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Opens the trigger editor for the current table.
     */
    final void showDependencies() {
        getScriptHelper().editForTable(table.getSchema(), table.getName());
    }

    private TriggerEditorDialog getScriptHelper() {

        try {
            // Created once with the current connection and reused afterwards; if construction
            // fails the error is reported and null is returned.
            if (scriptHelper == null) {
                scriptHelper = new TriggerEditorDialog(getConnection());
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return scriptHelper;
    }

    /**
     * Opens the trigger selected in the triggers list in the editor.
     */
    final void dropSelectedTrigger() {
        try {
            // Column 0 of the triggers model holds the trigger name; the trigger is loaded through
            // the metadata cache and opened in the editor, and any error is reported.
            int position = tabs.triggersPane.getSelectedModelRow();
            if (position == -1) {
                return;
            }
            String triggerName = (String) tabs.triggersPane.getTableModel().getValueAt(position, 0);

            DBTrigger trigger = MainController.getInstance().getMetadataCache().loadDBTrigger(server, getConnection(), table.getSchema(), table.getName(), triggerName);
            getScriptHelper().edit(trigger);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    final void doNothing() {
    }

    /**
     * Imports data into table using the user given file and settings.
     */
    final void importData() {
        try {
            // The data tab is selected first; the cast below expects the model DataQueryWorker
            // installed in the data view, and any failure is reported by the catch.
            tabs.setSelectedComponent(tabs.dataPane);

            workbench.gui.components.D dataStore = (workbench.gui.components.D) tabs.dataViewPane.getTableModel();

            workbench.gui.e.a.b importDialog = new workbench.gui.e.a.b(tabs);

            importDialog.a(false);
            // A false result here ends the import before any window or task is created.
            if (!importDialog.a("Select import file", "TblImport")) {
                return;
            }

            ImportCancelListener cl = new ImportCancelListener(this);
            workbench.gui.d.ac importWindow = new workbench.gui.d.ac("Import file", (Frame) MainController.getInstance().getWindow(), cl);
            DataStoreImporter importer = new DataStoreImporter(dataStore.a(), importWindow.c(), ErrorReporter.getInstance());
            importer.a(importDialog.d(), importDialog.e(), importDialog.c(), importDialog.b());

            // The import runs on the application's executor through ImportTask, which also closes
            // the window when done; d() on the window is called only after the task is submitted.
            ImportTask task = new ImportTask(this, importer, dataStore, importWindow);
            MainController.getInstance().getExecutor().submit(task);
            importWindow.d();

            // Edit mode and the data buttons are switched on, and the max rows field is disabled
            // along with them.
            tabs.dataPane.editModeToggle.setSelected(true);
            setFilterButtonsEnabled(true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    final Connection getConnection() {
        try {
            // A closed connection is replaced, and only then is the product name checked; any name
            // containing mysql in any letter case sets isMysql, which nothing here clears.
            if (connection == null || connection.isClosed()) {
                connection = MainController.getInstance().getMetadataCache().openConnection(server, profile);
                try {
                    // The nested getConnection returns the connection just assigned, as long as it
                    // is open.
                    String productName = getConnection().getMetaData().getDatabaseProductName();
                    if (productName.toLowerCase().contains("mysql")) {
                        isMysql = true;
                    }
                } catch (SQLException e) {
                    /*
                     * Getting the database product name failed.
                     */
                }
            }
            return connection;
        } catch (Throwable t) {
            // Checked exceptions such as SQLException leave unwrapped through rethrow, so callers
            // see the original exception without a throws clause.
            throw rethrow(t);
        }
    }

    final WbConnection getWbConnection() {
        // Created once around the connection that is open at the first call, with an empty string
        // and null as the other arguments.
        if (wbConnection == null) {
            wbConnection = new WbConnection("", getConnection(), null);
        }
        return wbConnection;
    }

    /**
     * Retrieves the source script of the table, either from the server or
     * using the ObjectScripter class.
     */
    final String scriptTable() {
        try {
            // With useRawSql the source comes from the metadata cache as rows whose first column
            // is concatenated with no separator; otherwise ObjectScripter scripts the single table
            // through the workbench connection.
            if (useRawSql) {
                ResultSet resultSet = MainController.getInstance().getMetadataCache().getSourceOfSQLView(server, profile, table.getQualifiedName());
                StringBuilder builder = new StringBuilder();
                while (resultSet.next()) {
                    builder.append(resultSet.getString(1));
                }
                resultSet.close();
                return builder.toString();
            } else {
                List list = new ArrayList();
                list.add(new TableIdentifier(table.getSchema(), table.getName()));
                ObjectScripter scripter = new ObjectScripter(list, getWbConnection());
                return scripter.d();
            }
        } catch (Throwable t) {
            // Failures surface unchecked; SourceLoader receives them from get() as an
            // ExecutionException.
            throw rethrow(t);
        }
    }

    void refreshView() {
        tabs.disableTabs();
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as it is without a
        // compile-time declaration; the RuntimeException return type only lets callers write throw
        // rethrow(t), and the method never returns normally.
        throw (T) thrown;
    }
}
