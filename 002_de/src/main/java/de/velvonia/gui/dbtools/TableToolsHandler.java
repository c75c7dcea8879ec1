/*
 * Backs a database table browser for one server namespace. It has a list of tables, a tabbed
 * detail view for the selected table, and context-menu actions that truncate, drop, copy, vacuum,
 * analyze, tune, import or open tables. A selection from the tables list (onTableSelected) or from
 * the tree (showObject) reaches setTable, which stores schema and table name and clears the
 * per-tab loaded flags. loadTabContent then fills only the visible tab and marks it loaded.
 * Metadata comes from JDBC DatabaseMetaData on a cached connection or from the service connector.
 * Row data comes from fetchData, which builds a SELECT from the limit fields and the filter text.
 */
package de.velvonia.gui.dbtools;

import tasks.TaskRunner;
import de.velvonia.core.model.TriggerDefinition;
import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ResourceStrings;
import de.velvonia.gui.SelectDialog;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.controls.ResultPanel;
import de.velvonia.gui.controls.layout.TableLayoutStore;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Future;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.SneakyThrows;
import workbench.WbManager;
import workbench.db.cc;
import workbench.gui.c.cj;

/**
 * The listener and action fields below are all constructed with a reference to this handler. The
 * panel they attach to only exists once showObject has built the view.
 */
public final class TableToolsHandler extends AbstractMonitorItem
{

	/**
	 * Created lazily by the first non-null showObject call and set back to null by dispose;
	 * package-private so the helper classes can reach it.
	 */
	TableToolsPanel view = null;
	private MaxCharsKeyListener maxCharsListener = new MaxCharsKeyListener(this);
	private MaxRowsKeyListener maxRowsListener = new MaxRowsKeyListener(this);
	private TunetableAction copyListener = new TunetableAction(this);
	private TruncateTablesAction truncateAction = new TruncateTablesAction(this);
	private DropTablesAction dropAction = new DropTablesAction(this);
	private CopyTableWithDataAction copyWithDataAction = new CopyTableWithDataAction(this);
	private VacuumTablesAction vacuumAction = new VacuumTablesAction(this);
	private AnalyzeTablesAction analyzeAction = new AnalyzeTablesAction(this);
	private RefreshTablesAction refreshAction = new RefreshTablesAction(this);
	private ShowDetailsAction showDetailsAction = new ShowDetailsAction(this);
	private ImportDataAction importAction = new ImportDataAction(this);
	private OpenDataAction openDataAction = new OpenDataAction(this);
	private ReloadTablesAction reloadAction = new ReloadTablesAction(this);
	private FetchMoreRowsAction fetchMoreAction = new FetchMoreRowsAction(this);
	private NamespaceAction namespaceAction = new NamespaceAction(this);

	private JPopupMenu tableMenu = new JPopupMenu();
	private JPopupMenu columnsMenu = new JPopupMenu();
	private JPopupMenu filterMenu = new JPopupMenu();
	private JPopupMenu detailMenu = new JPopupMenu();

	/**
	 * Created on first use by getScriptGenerator, so no connection is opened for it until a script
	 * or trigger is requested.
	 */
	private TriggerEditor scriptGenerator;

	private TableSelectionHandler selectionListener = new TableSelectionHandler(this);
	private StateChangeHandler tabChangeListener = new StateChangeHandler(this);
	/**
	 * Schema and table of the current selection, both null when nothing is selected. While schema
	 * is null, loadTabContent does nothing.
	 */
	String schema;
	String tableName;
	/**
	 * Cached by getConnection and getNewConnection, which reopen it only when it is null or
	 * closed.
	 */
	Connection connection;
	/**
	 * Chooses the tree node type in the constructor and, on tab 11, whether the DDL text comes
	 * from the service connector or from exportScript.
	 */
	boolean ddlMode = false;
	// per tab: result panel was filled before and only needs its data replaced
	private boolean[] rowsLoaded = new boolean[12];
	// per tab: content is current for the selected table
	private boolean[] tabLoaded = new boolean[12];

	public boolean isDdlMode()
	{
		return this.ddlMode;
	}

	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public TableToolsHandler(Boolean ddlMode)
	{
		this.ddlMode = ddlMode;
		if (this.ddlMode)
		{
			this.treeNode = new ViewsNode();
		}
		else
		{
			this.treeNode = new CatalogNode();
		}
	}

	@Override
	public void onNodeChanged(DefaultMutableTreeNode node)
	{
		// Runs only while the catalog or views node has no children. The "loading..." placeholder
		// added next makes the child count non-zero, so repeated change events do not submit a
		// second loader until onClose removes the children.
		if ((node instanceof CatalogNode || node instanceof ViewsNode) && node.getChildCount() == 0)
		{

			node.add(new TableNode("loading..."));
			// The busy flag is set here and the loader runs on the shared executor, so the tree
			// thread is not blocked while tables load.
			MainController.getInstance().getServiceConnector().setBusy(true);
			TableLoader loader = new TableLoader(this);
			MainController.getInstance().getExecutor().submit(loader);
		}
	}

	@Override
	public JComponent showObject(CacheTreeNode node)
	{
		// A null node returns the current view, which is itself still null if the view has never
		// been built.
		if (node == null)
		{
			return this.view;
		}

		// The first real call builds the panel, loads the table list, and only then attaches
		// listeners and menus, so the initial fill happens before the selection listener is
		// registered. The limits are then restored from preferences under MAXROWS2 and MAXCHARS2,
		// with an empty string as default.
		if (this.view == null)
		{
			this.active = true;
			this.view = new TableToolsPanel();
			this.view.init();
			this.loadColumns();
			this.addListeners();
			this.initMenus();
			String maxRows = MainController.getInstance().prefs.get("MAXROWS2", "");
			this.view.dataPanel.maxRowsField.setText(maxRows);
			this.applyMaxRows();
			String maxChars = MainController.getInstance().prefs.get("MAXCHARS2", "");
			this.view.dataPanel.maxCharsField.setText(maxChars);
			this.applyMaxChars();
		}

		if (node instanceof TableNode || node instanceof NamedTreeNode)
		{
			this.treeNode = node;
			// The node text must hold a schema and a table split by a dot, e.g. "Sales.Orders"
			// gives schema "Sales" and table "Orders". Text without a dot leaves values with one
			// element and values[1] throws.
			String[] values = node.toString().split("\\.");
			this.setTable(values[0], values[1]);
			try
			{
				// setTable has just cleared the loaded flags, so the selected tab is always
				// reloaded for the new table. Failures are reported rather than thrown, and the
				// detail frame is still returned.
				this.loadTabContent(node);
			}
			catch (Exception e1)
			{
				ErrorReporter.reportException(e1);
			}
			this.view.showTablePanel(true);
			return this.view.detailFrame;
		}
		this.view.showTablePanel(false);
		return this.view;
	}

	/**
	 * The two groups are inverse. With enabled true (editable mode) the fetch-more, definition,
	 * reload and edit-row buttons turn on, while the row-limit button and max-rows field turn off,
	 * matching fetchData, which ignores the row limit for editable result sets.
	 */
	private void setButtonsEnabled(boolean enabled)
	{
		this.view.dataPanel.fetchMoreButton.setEnabled(enabled);
		this.view.dataPanel.definitionButton.setEnabled(enabled);
		this.view.dataPanel.reloadButton.setEnabled(enabled);
		this.view.dataPanel.editRowButton.setEnabled(enabled);

		this.view.dataPanel.limitButton.setEnabled(!enabled);
		this.view.dataPanel.maxRowsField.setEnabled(!enabled);
	}

	private void initMenus()
	{
		// Starts in read-only mode: the edit buttons are disabled and the row limit can be
		// changed.
		this.setButtonsEnabled(false);

		//@formatter:off
	
		SelectRowsAction selectAction = new SelectRowsAction(this, "SELECT first 1000 rows", IconManager.SELECT_ROWS);
		this.tableMenu.add(selectAction);
	
		this.addScriptMenu(this.tableMenu);
	
		this.tableMenu.addSeparator();

		this.tableMenu.add(this.copyWithDataAction);
		this.tableMenu.add(this.fetchMoreAction);
		this.tableMenu.addSeparator();

		this.tableMenu.add(this.vacuumAction);
		this.tableMenu.add(this.analyzeAction);
		this.tableMenu.addSeparator();

		this.tableMenu.add(this.copyListener);
		this.tableMenu.add(this.truncateAction);
		this.tableMenu.add(this.openDataAction);
		this.tableMenu.addSeparator();

		this.tableMenu.add(this.dropAction);
		this.tableMenu.add(this.refreshAction);
		this.tableMenu.addSeparator();
		
		
		
		// Table-list popup: select, script submenu, copy, fetch more, vacuum, analyze, tune,
		// truncate, open data, drop and refresh, grouped by separators.
		this.view.tablesPanel.setPopupMenu(this.tableMenu);

		//@formatter:off
	
		final Action filterSelection1 = new RefreshAction(this, "Filter By Selection");
		filterSelection1.putValue(Action.SMALL_ICON, IconManager.FILTER);
		this.filterMenu.add(filterSelection1);
		
		final Action filterSelection2 = new RefreshAction2(this, "Filter Excluding Selection");
		filterSelection2.putValue(Action.SMALL_ICON, IconManager.FILTER);
		this.filterMenu.add(filterSelection2);

		
		this.addTextFilterMenu(this.filterMenu);
		
		final Action commitAction = new CommitAction(this, "Remove Filter");
		commitAction.putValue(Action.SMALL_ICON, IconManager.FILTER_REMOVE);

		this.filterMenu.add(commitAction);
		
		this.view.dataTablePanel.setPopupMenu(this.filterMenu);

		this.view.dataPanel.editableCheckBox.addActionListener(new ToggleAction(this));
		this.view.dataPanel.cancelButton.addActionListener(new CloseAction2(this));

		
		
		// The same refreshAction instance is also in the table menu, so enabling or disabling it
		// affects both menus.
		this.detailMenu.add(this.refreshAction);
		this.detailMenu.add(this.showDetailsAction);
		this.detailMenu.add(this.importAction);
		this.view.triggersPanel.setPopupMenu(this.detailMenu);
		this.columnsMenu.add(this.namespaceAction);
		this.view.columnsPanel.setPopupMenu(this.columnsMenu);
	}


	private void addScriptMenu(JPopupMenu menu)
	{
		JMenu scriptMenu = new JMenu("Script Table as");
		scriptMenu.setIcon(IconManager.SCRIPT);
		
		final Action select = new ShowSqlAction(this, "SELECT");
		select.putValue(Action.SMALL_ICON, IconManager.SQL);
		scriptMenu.add(select);
		
		
		final Action insert = new ShowSqlTopAction(this, "INSERT");
		insert.putValue(Action.SMALL_ICON, IconManager.SQL);
		scriptMenu.add(insert);

		// UPDATE is listed but created disabled, so it shows in the script submenu without being
		// selectable.
		final Action update = new NoOpAction(this, "UPDATE");
		update.putValue(Action.SMALL_ICON, IconManager.SQL);
		update.setEnabled(false);
		scriptMenu.add(update);
		
		final Action create = new ScriptCreateAction(this, "CREATE");
		create.putValue(Action.SMALL_ICON, IconManager.SQL);
		scriptMenu.add(create);

		menu.add(scriptMenu);

	}

	private void addTextFilterMenu(JPopupMenu menu)
	{
		JMenu textMenu = new JMenu("Text Filter");

		
		textMenu.setIcon(IconManager.TEXT_FILTER);
		// Each text filter comes as a positive and negated pair sharing one icon: equals, begins
		// with, contains and ends with.
		final Action likeAction1 = new LikeFilterAction(this, "Equals...");
		likeAction1.putValue(Action.SMALL_ICON, IconManager.FILTER_EQUALS);
		textMenu.add(likeAction1);

		
		final Action notLikeAction1 = new NotLikeFilterAction(this, "Does Not Equal...");
		notLikeAction1.putValue(Action.SMALL_ICON, IconManager.FILTER_EQUALS);
		textMenu.add(notLikeAction1);

		final Action likeAction2 = new LikeWildcardAction(this, "Begins With...");
		likeAction2.putValue(Action.SMALL_ICON, IconManager.FILTER_BEGINS_WITH);
		textMenu.add(likeAction2);

		final Action notLikeAction2 = new NotLikeWildcardAction(this, "Does Not Begin With...");
		notLikeAction2.putValue(Action.SMALL_ICON, IconManager.FILTER_BEGINS_WITH);
		textMenu.add(notLikeAction2);

		
		
		
		final Action likeAction3 = new LikeDoubleWildcardAction(this, "Contains...");
		likeAction3.putValue(Action.SMALL_ICON, IconManager.FILTER_CONTAINS);
		textMenu.add(likeAction3);

		final Action notLikeAction3 = new NotLikeDoubleWildcardAction(this, "Does Not Contain...");
		notLikeAction3.putValue(Action.SMALL_ICON, IconManager.FILTER_CONTAINS);
		textMenu.add(notLikeAction3);
		
		final Action likeAction4 = new LikeTripleWildcardAction(this, "Ends With...");
		likeAction4.putValue(Action.SMALL_ICON, IconManager.FILTER_ENDS_WITH);
		textMenu.add(likeAction4);

		final Action notLikeAction4 = new NotLikeTripleWildcardAction(this, "Does Not End With...");
		notLikeAction4.putValue(Action.SMALL_ICON, IconManager.FILTER_ENDS_WITH);
		textMenu.add(notLikeAction4);


		
		menu.add(textMenu);

	}


	final void applyNotInFilter()
	{
		this.applyFilter("NOT IN");
	}

	final void applyInFilter()
	{
		this.applyFilter("IN");

	}

	private void applyFilter(String operator)
	{
		this.applyFilter(operator, null);
	}

	/**
	 * Builds a WHERE fragment from the selected cells and puts it in the filter field; fetchData
	 * then runs the query with it. Each selected column becomes "name operator (values)" joined by
	 * AND, with one value per selected row. With operator IN, a String column NAME holding O'Brien
	 * and Smith and an Integer column ID holding 7 and 9 give "NAME IN ('O''Brien','Smith') AND ID
	 * IN (7,9)".
	 */
	private void applyFilter(String operator, String pattern)
	{
		int[] rows = this.view.dataTablePanel.getSelectedRows();
		int[] cols = this.view.dataTablePanel.getTable().getSelectedColumns();
		boolean usePattern = pattern != null;
		TableModel model = this.view.dataTablePanel.getModel();
		StringBuilder filter = new StringBuilder();

		for (int c = 0; c < cols.length; c++)
		{
			int col = cols[c];
			String colName = this.view.dataTablePanel.getTable().getColumnName(col);
			Class<?> colClass = model.getColumnClass(col);
			// Only columns whose model class is exactly String are quoted and escaped. Every other
			// class is appended through its string form without quotes, and a null cell becomes
			// the text null.
			boolean isString = (colClass == String.class);
			if (c > 0)
			{
				filter.append(" AND ");
			}
			filter.append(colName).append(" ").append(operator).append(" (");
			for (int r = 0; r < rows.length; r++)
			{
				int row = rows[r];
				Object value = this.view.dataTablePanel.getTable().getValueAt(row, col);
				if (r > 0)
				{
					filter.append(",");
				}

				if (isString)
				{
					String text = escapeLiteral(value);
					// The pattern picks where % goes around the escaped text: "%" gives 'text%',
					// "%%" gives '%text%', "%%%" gives '%text'. applyFilter(operator) passes null,
					// which gives the plain quoted value.
					if (usePattern)
					{
						if (pattern.equals("%"))
						{
							filter.append("'").append(text).append("%'");
						}
						else if (pattern.equals("%%"))
						{
							filter.append("'%").append(text).append("%'");
						}
						else if (pattern.equals("%%%"))
						{
							filter.append("'%").append(text).append("'");
						}

					}
					else
					{
						filter.append("'").append(text).append("'");
					}
				}
				else
				{
					filter.append(value);
				}
			}
			filter.append(")");
		}
		this.view.dataPanel.filterField.setText(filter.toString());
		this.fetchData();
	}


	/**
	 * Doubles every single quote so the value stays one SQL string literal, e.g. O'Brien becomes
	 * O''Brien.
	 */
	private static String escapeLiteral(Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Clearing the text and fetching again reloads the rows with no WHERE clause.
	 */
	final void clearFilter()
	{
		this.view.dataPanel.filterField.setText("");
		this.fetchData();

	}

	@SneakyThrows
	synchronized private void loadTabContent(CacheTreeNode node)
	{
		// The tab index is used directly as an index into the 12-element flag arrays, so the
		// tabbed pane must have at most 12 tabs and a tab must be selected. An index of -1 would
		// throw.
		int selectedIndex = this.view.tabbedPane.getSelectedIndex();
		if (this.schema != null)
		{
			if (this.tabLoaded[selectedIndex] == false)
			{
				ServerNode si = this.serverNode;
				Server server = si.getServer();
				this.view.detailFrame.setTitle(this.schema + "."+this.tableName);
				// The data filter is cleared whenever any tab is loaded for a new selection, so a
				// filter typed for one table is not applied to another.
				this.view.dataPanel.filterField.setText("");
				if (selectedIndex == 0)
				{
					Connection con = getConnection();
					// Tab 0 lists columns through the JDBC getColumns call. The null catalog and
					// null column pattern mean any catalog and all columns.
					ResultSet rs = con.getMetaData().getColumns(null, schema, tableName, null);
					this.fillTable(this.view.columnsPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 1)
				{
					this.fetchData();

				}
				else if (selectedIndex == 2)
				{
					ResultSet rs = MainController.getInstance().getServiceConnector()
							.getTableProperties(server, this.namespace, this.schema, this.tableName);
					this.fillTable(this.view.propertiesPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 3)
				{
					this.loadRowCount(selectedIndex);
				}
				else if (selectedIndex == 4)
				{
					Connection con = getConnection();
					ResultSet rs = con.getMetaData().getPrimaryKeys(null, this.schema, this.tableName);
					this.fillTable(this.view.primaryKeysPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 5)
				{
					Connection con = getConnection();
					DatabaseMetaData meta = con.getMetaData();
					ResultSet rsImported = meta.getImportedKeys(null, this.schema, this.tableName);

					ResultSet rsExported = meta.getExportedKeys(null, this.schema, this.tableName);
					// The foreign-keys tab holds two panels, so it applies the same first-fill and
					// replace rule as fillTable itself, with one shared flag for both.
					if (rowsLoaded[selectedIndex])
					{
						this.view.foreignKeysPanel.importedKeysPanel.setResultSet(rsImported, false);
						this.view.foreignKeysPanel.exportedKeysPanel.setResultSet(rsExported, false);
					}
					else
					{
						this.view.foreignKeysPanel.importedKeysPanel.setResultSet(rsImported);
						this.view.foreignKeysPanel.exportedKeysPanel.setResultSet(rsExported);
						this.rowsLoaded[selectedIndex] = true;
					}
				}

				else if (selectedIndex == 6)
				{
					Connection con = getConnection();
					// The two false arguments ask for all indexes, not just unique ones, and allow
					// approximate statistics.
					ResultSet rs = con.getMetaData().getIndexInfo(null, this.schema, this.tableName, false, false);
					this.fillTable(this.view.indexesPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 7)
				{
					ResultSet rs = MainController.getInstance().getServiceConnector().getTableConstraints(server, this.namespace, this.schema,
							this.tableName);
					this.fillTable(this.view.constraintsPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 8)
				{
					ResultSet rs = MainController.getInstance().getServiceConnector().getTriggers(server, this.namespace, this.schema,
							this.tableName);
					this.fillTable(this.view.triggersPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 9)
				{
					Connection con = getConnection();
					ResultSet rs = con.getMetaData().getTablePrivileges(null, this.schema, this.tableName);
					this.fillTable(this.view.privilegesPanel, selectedIndex, rs);
				}

				else if (selectedIndex == 10)
				{
					ResultSet rs = MainController.getInstance().getServiceConnector().getTableStatistics(server, this.namespace, this.schema,
							this.tableName);
					this.fillTable(this.view.statisticsPanel, selectedIndex, rs);
				}
				else if (selectedIndex == 11)
				{
					if (this.ddlMode)
					{
						ResultSet rs = MainController.getInstance().getServiceConnector().getTableDdl(server, this.namespace, this.schema + "." + this.tableName);
						StringBuilder sql = new StringBuilder();

						// Concatenates the first column of every row the service returns into one
						// DDL text.
						while (rs.next())
						{
							sql.append(rs.getString(1));
						}

						rs.close();
						this.view.setDdl(sql.toString());
					}
					else
					{
						String sql = this.exportScript();
						this.view.setDdl(sql);
					}

				}

				// Set only after the tab filled without an exception. setTable resets this array
				// when the selection changes.
				this.tabLoaded[selectedIndex] = true;
			}
		}
	}

	/**
	 * Rebuilds the data tab from the current limits and filter. The busy indicator is always
	 * cleared in the finally block, even when the query fails.
	 */
	synchronized final void fetchData()
	{
		String filter = this.view.dataPanel.filterField.getText();

		MainController.getInstance().getServiceConnector().showBusy("fetching data");
		try
		{
			boolean useResettableResultSet = this.view.dataPanel.editableCheckBox.isSelected();

			Statement stmt = null;

			int maxRows = 0;
			// Editable mode needs a scrollable, updatable result set and applies no row or
			// field-size limit, so maxRows stays 0 and the query has no TOP clause.
			if (useResettableResultSet)
			{
				stmt = getConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
			}
			else
			{

				stmt = getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				stmt.setFetchDirection(ResultSet.FETCH_FORWARD);

				try
				{
					// Text that is not an integer resets the field to "200". A negative number
					// parses, but JDBC setMaxRows rejects it with SQLException, which ends in the
					// catch below.
					maxRows = Integer.parseInt(this.view.dataPanel.maxRowsField.getText());

				}
				catch (Exception e)
				{
					this.view.dataPanel.maxRowsField.setText("200");
					maxRows = 200;
				}

				int maxChars = 0;
				try
				{
					maxChars = Integer
							.parseInt(this.view.dataPanel.maxCharsField.getText());

				}
				catch (Exception e)
				{
					// 0 means no field-size limit for JDBC setMaxFieldSize.
					maxChars = 0;
				}

				stmt.setMaxRows(maxRows);
				stmt.setMaxFieldSize(maxChars);
			}


			// The fetch size is the row limit capped at 100: a limit of 50 fetches 50 rows per
			// round trip, 500 fetches 100, and 0 (editable or no limit) leaves the fetch size at
			// 0.
			if (maxRows < 100)
			{
				stmt.setFetchSize(maxRows);
			}
			else
			{
				stmt.setFetchSize(100);
			}


			StringBuilder sql = new StringBuilder();

			sql.append("SELECT ");
			if (maxRows > 0)
			{
				// With a limit of 200 on table Orders in schema Sales this builds "SELECT TOP 200
				// * FROM Sales.Orders", plus " WHERE " and the filter text when the filter is not
				// blank.
				sql.append("TOP ").append(maxRows).append(" * FROM ");
			}
			else
			{
				sql.append( " * FROM ");
			}
			
			this.appendQualifiedName(sql);

			if (filter != null && filter.trim().length() > 0)
			{
				sql.append(" WHERE ").append(filter);
			}
			QueryWorker worker = new QueryWorker(this, stmt, sql);

			// runAndWait blocks this caller until the worker has executed the statement and
			// returned its result set.
			ResultSet rs = (ResultSet) TaskRunner.runAndWait(worker);
			workbench.f.h rsH = new workbench.f.h(rs, new cc("", this.connection,null), true);
			rsH.b(new workbench.db.bs(this.schema, this.tableName));
			workbench.gui.components.ab scrollTable = new workbench.gui.components.ab(rsH);
			scrollTable.c(useResettableResultSet);

			// This extra step runs only for editable result sets.
			if (useResettableResultSet)
			{
				rsH.K().a(rsH.d());
			}
			this.view.dataTablePanel.setDataModel(scrollTable);

			// Sorting is switched off on the data table after each load.
			this.view.dataTablePanel.getTable().setSortable(false);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
		finally
		{
			MainController.getInstance().getServiceConnector().setBusy(false);
		}
	}
	
	/**
	 * Table names that contain a dot are wrapped in double quotes so the dot is not read as a
	 * schema separator, e.g. schema Sales and table a.b give Sales."a.b". Other names are appended
	 * unquoted.
	 */
	private void appendQualifiedName(StringBuilder sql)
	{
		if (this.tableName.contains("."))
		{
			sql.append(this.schema).append(".\"").append(this.tableName).append("\"");
		}
		else
		{
			sql.append(this.schema).append(".").append(this.tableName);
		}
	}

	/**
	 * Counts rows through a separate worker and shows the single RowCount value in the row-count
	 * tab. Errors are reported and the busy indicator is cleared either way.
	 */
	private void loadRowCount(int selectedIndex)
	{
		MainController.getInstance().getServiceConnector().showBusy("fetching data");
		try
		{
			Statement stmt = getConnection().createStatement();
			StringBuilder sql = new StringBuilder();

			sql.append("SELECT COUNT(*) AS RowCount FROM ");
			this.appendQualifiedName(sql);
			
			SecondQueryWorker worker = new SecondQueryWorker(this, stmt, sql);
			ResultSet rs = (ResultSet) TaskRunner.runAndWait(worker);

			this.fillTable(this.view.rowCountPanel, selectedIndex, rs);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
		finally
		{
			MainController.getInstance().getServiceConnector().setBusy(false);
		}

	}

	/**
	 * A panel's first result set goes through setResultSet(rs), and later ones use
	 * setResultSet(rs, false) to replace only the data. rowsLoaded is never reset by setTable, so
	 * after the first table every later table takes the replace path for that tab.
	 */
	private void fillTable(ResultPanel panel, int selectedIndex, ResultSet rs)
	{
		if (this.rowsLoaded[selectedIndex])
		{
			panel.setResultSet(rs, false);
		}
		else
		{
			panel.setResultSet(rs);
			this.rowsLoaded[selectedIndex] = true;
		}
	}


	private void addListeners()
	{
		this.view.dataPanel.maxRowsField.addKeyListener(this.maxRowsListener);
		this.view.dataPanel.maxCharsField.addKeyListener(this.maxCharsListener);
		this.view.dataPanel.reloadButton.addActionListener(new ReloadAction(this));
		this.view.dataPanel.editRowButton.addActionListener(new EditRowAction(this));


		this.view.dataPanel.definitionButton.addActionListener(new ShowTableDefinitionAction(this));
		this.view.dataPanel.fetchMoreButton.addActionListener(new FetchMoreAction(this));

		this.view.tabbedPane.addChangeListener(this.tabChangeListener);
		this.view.runButton.addActionListener(new RunAction(this));
		this.view.tablesPanel.getTable().getSelectionModel().addListSelectionListener(this.selectionListener);
		this.view.dataPanel.closeButton.addActionListener(new CloseAction(this));
	}

	/**
	 * Reloads the table list, updates the tree node's item count, and leaves nothing selected. It
	 * is called after create, drop, truncate and tune so the list reflects the change.
	 */
	final void loadColumns()
	{
		try
		{
			MainController.getInstance().getServiceConnector().showBusy("fetching metadata");
			TablesQueryWorker worker = new TablesQueryWorker(this);
			ResultSet rs = (ResultSet) TaskRunner.runAndWait(worker);
			this.view.tablesPanel.setResultSet(rs);
			this.treeNode.setItemCount(this.view.tablesPanel.getTable().getRowCount());
			TableColumnModel cm = this.view.tablesPanel.getTable().getColumnModel();
			// Only view columns are removed here, so the model columns read elsewhere keep their
			// indexes: 1 for schema, 2 for table. After column 0 is removed the indexes shift, so
			// getColumn(1) is the originally third column and getColumn(2) the originally fourth.
			if (cm.getColumnCount() > 0)
			{
				cm.removeColumn(cm.getColumn(0));
				cm.getColumn(1).setPreferredWidth(250);
				cm.removeColumn(cm.getColumn(2));
			}

			setTable(null, null);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
		finally
		{
			MainController.getInstance().getServiceConnector().setBusy(false);
		}
	}

	final void onTableSelected()
	{
		// Selection events fired while the panel refills its rows are ignored.
		if (this.view.tablesPanel.isUpdating())
		{
			return;
		}
		int row = this.view.tablesPanel.getSelectedRow();
		// An empty selection clears the current table, so loadTabContent stops loading until
		// something is chosen.
		if (row == -1)
		{
			this.setTable(null, null);
			return;
		}
		
		// A new selection always drops back to read-only mode with the row limit active.
		this.view.dataPanel.editableCheckBox.setSelected(false);
		this.setButtonsEnabled(false);
		

		TableModel tableModel = this.view.tablesPanel.getModel();
		Object schema = tableModel.getValueAt(row, 1);
		Object table = tableModel.getValueAt(row, 2);
		// The table is only set when both model cells are Strings; any other content leaves the
		// previous table in place.
		if (schema instanceof String && table instanceof String)
		{
			this.setTable((String) schema, (String) table);
		}

	}


	/**
	 * Replacing the tabLoaded array marks every tab stale, so each tab reloads the next time
	 * loadTabContent sees it.
	 */
	private void setTable(String schema, String table)
	{
		this.schema = schema;
		this.tableName = table;
		this.tabLoaded = new boolean[12];
	}


	@Override
	public void dispose()
	{
		// Nothing to release if the view was never built.
		if (this.view == null)
		{
			return;
		}
		TableLayoutStore layoutStore = new TableLayoutStore();
		// The split pane layout is saved to preferences before the view is released.
		layoutStore.save(this.view.splitPane, MainController.getInstance().prefs);
		this.view.tablesPanel.getTable().getSelectionModel().removeListSelectionListener(this.selectionListener);
		this.selectionListener = null;
		this.view.tabbedPane.removeChangeListener(this.tabChangeListener);
		this.tabChangeListener = null;

		// Each listener is removed from its field before it is released, so released objects no
		// longer receive events.
		if (this.maxRowsListener != null)
		{
			this.view.dataPanel.maxRowsField.removeKeyListener(this.maxRowsListener);
			this.maxRowsListener.release();
			this.maxRowsListener = null;
		}
		this.view.dataPanel.maxCharsField.removeKeyListener(this.maxCharsListener);
		this.maxCharsListener.release();
		this.maxCharsListener = null;

		this.view.clearPanels();
		this.view.release();
		this.view = null;

		this.treeNode = null;

		this.copyListener.release();
		this.copyListener = null;

		this.truncateAction.release();
		this.truncateAction = null;

		this.dropAction.release();
		this.dropAction = null;

		this.copyWithDataAction.release();
		this.copyWithDataAction = null;

		this.refreshAction.release();
		this.refreshAction = null;

		this.showDetailsAction.release();
		this.showDetailsAction = null;

		this.importAction.release();
		this.importAction = null;

		this.openDataAction.release();
		this.openDataAction = null;

		this.reloadAction.release();
		this.reloadAction = null;

		this.namespaceAction.release();
		this.namespaceAction = null;

		this.tableMenu.getInputMap().clear();
		this.tableMenu.getActionMap().clear();
		this.tableMenu = null;

		this.columnsMenu.getInputMap().clear();
		this.columnsMenu.getActionMap().clear();
		this.columnsMenu = null;

		this.filterMenu.getInputMap().clear();
		this.filterMenu.getActionMap().clear();
		this.filterMenu = null;

		this.detailMenu.getInputMap().clear();
		this.detailMenu.getActionMap().clear();
		this.detailMenu = null;

		this.scriptGenerator = null;

		// Only the reference is dropped; this line does not close the connection.
		this.connection = null;
	}

	/**
	 * Truncates each selected table through the service and then reloads the list. An exception on
	 * one table ends the loop and skips the reload, and is reported.
	 */
	public void truncateTables()
	{
		try
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();

			List tables = this.getSelectedTables();
			for (Object object : tables)
			{
				String table = (String) object; 
				MainController.getInstance().getServiceConnector().truncateTable(server, this.namespace,
						table);
			}

			this.loadColumns();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	/**
	 * Calls tuneTable for each selected table, then reloads the list. The first failure stops the
	 * loop and is reported.
	 */
	public void tuneTables()
	{
		try
		{
			for (Object table : this.getSelectedTables())
			{
				MainController.getInstance().getServiceConnector().tuneTable(this.serverNode.getServer(), this.namespace,
						(String) table);
			}
			this.loadColumns();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	/**
	 * Analyzes each selected table. Unlike truncate and drop, the list is not reloaded afterwards.
	 */
	public void analyzeTables()
	{
		List tables = this.getSelectedTables();
		if (tables.size() == 0)
		{
			return;
		}

		try
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();

			for (Object object : tables)
			{
				String table = (String) object; 
				MainController.getInstance().getServiceConnector().analyzeTable(server, this.namespace, table);
			}

		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	public void dropTables()
	{

		List tables = this.getSelectedTables();
		if (tables.size() == 0)
		{
			return;
		}


		// Only an explicit Yes continues. No or closing the dialog returns without dropping
		// anything.
		int retVal = JOptionPane
				.showConfirmDialog(MainController.getInstance().getFrame(),
						"DROP all selected Tables?", "DROP Table(s)?",
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (retVal != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();

			for (Object object : tables)
			{
				String table = (String) object; 
				MainController.getInstance().getServiceConnector().dropTable(server, this.namespace,
						table);
			}

			this.loadColumns();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}

	}

	/**
	 * Copies the first selected table only, creating the new table from "SELECT * FROM" that
	 * table. For Sales.Orders the suggested name is Sales.Orders_COPY, and a cancelled prompt
	 * returns null and stops here.
	 */
	public void copyTable()
	{
		List tables = this.getSelectedTables();
		if (tables.size() == 0)
		{
			return;
		}
		try
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();


			String defaultName = tables.get(0) + "_COPY";
			String newName = (String) JOptionPane
					.showInputDialog(MainController.getInstance().getFrame(),
							"Please insert new table name (_schema.name)",
							defaultName);
			if (newName == null)
			{
				return;
			}

			if (tables.size() > 0)
			{
				String sql = "SELECT * FROM " + tables.get(0);
				MainController.getInstance().getServiceConnector().createTableFromSelect(server, this.namespace,
						newName, sql);
			}

			this.loadColumns();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	/**
	 * Returns "schema.name" strings for the selected rows, in selection order, read from model
	 * columns 1 and 2. The list is empty when no row is selected.
	 */
	private List getSelectedTables()
	{
		List tables = new ArrayList();

		int[] rows = this.view.tablesPanel.getTable().getSelectedRows();

		for (int row : rows)
		{
			TableModel tableModel = this.view.tablesPanel.getModel();
			String schema = (String) tableModel.getValueAt(row, 1);
			String name = (String) tableModel.getValueAt(row, 2);
			tables.add(schema + "." + name);
		}
		return tables;
	}


	/**
	 * Vacuums each selected table. The list is not reloaded, and the first failure ends the loop.
	 */
	public void vacuumTables()
	{
		List tables = this.getSelectedTables();
		if (tables.size() == 0)
		{
			return;
		}
		try
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();
			for (Object object : tables)
			{
				String table = (String) object; 
				MainController.getInstance().getServiceConnector().vacuumTable(server, this.namespace,
						table);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	void generateScript()
	{
		this.getScriptGenerator().newTrigger(this.schema, this.tableName);
	}

	/**
	 * Reads the row limit. Non-numeric text resets the field to "200". A positive limit highlights
	 * the field in the look-and-feel's textHighlight color, and zero or a negative value gives it
	 * the filter field's background. The text is stored under MAXROWS2 so showObject can restore
	 * it.
	 */
	final void applyMaxRows()
	{
		String txt=null;
		int rows = 0;
		try
		{
			txt = this.view.dataPanel.maxRowsField.getText();
			rows = Integer.parseInt(txt);
		}
		catch (Exception e)
		{
			this.view.dataPanel.maxRowsField.setText("200");
			rows = 200;
		}
		if (rows > 0)
		{
			Color highlightColor = UIManager.getColor("textHighlight");
			this.view.dataPanel.maxRowsField.setBackground(highlightColor);
		}
		else
		{
			this.view.dataPanel.maxRowsField.setBackground(this.view.dataPanel.filterField.getBackground());
		}
		MainController.getInstance().prefs.put("MAXROWS2", txt);
	}

	/**
	 * Same pattern as applyMaxRows, but non-numeric text counts as 0 without rewriting the field.
	 * The value is stored under MAXCHARS2.
	 */
	final void applyMaxChars()
	{
		String txt=null;
		int maxChars = 0;
		try
		{
			txt = this.view.dataPanel.maxCharsField.getText();
			maxChars = Integer.parseInt(txt);
		}
		catch (Exception e)
		{
			maxChars = 0;
		}
		if (maxChars > 0)
		{
			Color highlightColor = UIManager.getColor("textHighlight");
			this.view.dataPanel.maxCharsField.setBackground(highlightColor);
		}
		else
		{
			this.view.dataPanel.maxCharsField.setBackground(this.view.dataPanel.filterField.getBackground());
		}
		MainController.getInstance().prefs.put("MAXCHARS2", txt);

	}

	/**
	 * Creates the editor on first call with the handler's connection. If creation fails the error
	 * is reported and null is returned, and the next call tries again.
	 */
	private TriggerEditor getScriptGenerator()
	{
		try
		{
			if (this.scriptGenerator == null)
			{
				this.scriptGenerator = new TriggerEditor(this.getConnection());
			}
		}
		catch (Exception e1)
		{
			ErrorReporter.reportException(e1);
		}
		return this.scriptGenerator;
	}

	/**
	 * Reads the trigger name from column 0 of the selected row in the triggers tab and shows its
	 * definition. With no row selected it does nothing.
	 */
	public void showDetails()
	{

		try
		{
			int row = this.view.triggersPanel.getSelectedRow();
			if (row == -1)
			{
				return;
			}
			TableModel model = this.view.triggersPanel.getModel();
			String triggerName = (String) model.getValueAt(row, 0);


			ServerNode si = this.serverNode;
			Server server = si.getServer();

			TriggerDefinition trigger = MainController.getInstance().getServiceConnector().getTriggerDefinition(server, this.getConnection(), schema, tableName, triggerName);
			this.getScriptGenerator().showTrigger(trigger);

		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}


	}

	public void onShow()
	{
	}


	/**
	 * Copies the class metadata of each selected table into another namespace. Choices exclude the
	 * current namespace, compared ignoring case. Each table is tried on its own: a failure adds a
	 * result line, with the database message cut to its first 200 characters, and the loop goes
	 * on. All lines are shown together at the end.
	 */
	public void copyTablesToNamespace()
	{

		if (MainController.getInstance().sessionChecker.isHomeEdition())
		{
			StatusDisplay.showHtmlDialog(ResourceStrings.getHomeEditionTitle(),
					ResourceStrings.getDeveloperProfessionalDialogHtml());
		}

		try
		{

			ServerNode si = this.serverNode;
			Server server = si.getServer();

			List namespaces = MainController.getInstance().getServiceConnector().getNamespaces(server);

			SelectDialog dial = new SelectDialog((Frame) MainController
					.getInstance().getFrame(), "Select destination", true);

			DefaultListModel listModel = new DefaultListModel();
			for (Object object : namespaces)
			{
				String namespace = (String) object; 
				if (this.namespace.equalsIgnoreCase(namespace) == false)
				{
					listModel.addElement(namespace);
				}
			}
			dial.list.setModel(listModel);
			dial.refreshButton.setVisible(false);
			dial.messageLabel.setText("Please select destination Namespace on "
					+ server.getLogicalName());
			DialogUtils.center(dial);
			dial.setVisible(true);
			if (dial.isConfirmed())
			{
				return;
			}

			String namespace = null;
			if (dial.list.getSelectedIndex() != -1)
			{
				namespace = (String) dial.list.getSelectedValue();
			}

			Vector results = new Vector();
			List tables = this.getSelectedTables();
			for (Object object : tables)
			{
				String table = (String) object; 
				try
				{

					MainController.getInstance().getServiceConnector().copyClassToNamespace(server, this.getConnection(), table, namespace);
					results.add(table + " class meta data successfully copied and compiled");

				}
				catch (Exception e)
				{
					String msg = e.getMessage();
					if (msg != null && msg.length() > 200)
					{
						msg = msg.substring(0, 200);
					}
					results.add(table
							+ " has errors while Copying, compiling. Message from DB:"
							+ msg);
					// The busy flag is cleared after each failed table.
					MainController.getInstance().getServiceConnector().setBusy(false);
				}
			}
			JList list = new JList(results);
			JLabel label = new JLabel("Results");
			JOptionPane pane = new JOptionPane(new Object[]
			{
					label,
					new JScrollPane(list)
			}, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);

			JDialog dialog = pane.createDialog(MainController.getInstance()
					.getFrame(), "Results");

			dialog.setVisible(true);

		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}

	}

	@Override
	public void onClose()
	{
		// Removing the children lets onNodeChanged see a child count of 0 and load the tree again
		// next time.
		this.treeNode.removeAllChildren();
		this.loadColumns();
	}

	public void setTableComment()
	{
		String desc = (String) javax.swing.JOptionPane.showInputDialog(
				MainController.getInstance().getFrame(),
				"Please insert description");
		if (desc == null)
		{
			return;
		}
		try
		{
			MainController.getInstance().getServiceConnector().setTableDescription(this.serverNode.getServer(), this.getConnection(), this.schema,
					this.tableName, desc);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}

	}

	/**
	 * Prompts for the description first and returns if it is cancelled. The column name is read
	 * from model column 3, which is COLUMN_NAME in a JDBC getColumns result, as loaded into tab 0.
	 */
	public void setColumnComment()
	{
		String desc = (String) javax.swing.JOptionPane.showInputDialog(
				MainController.getInstance().getFrame(),
				"Please insert description");

		if (desc == null)
		{
			return;
		}

		int row = this.view.columnsPanel.getSelectedRow();
		if (row == -1)
		{
			return;
		}

		TableModel model = this.view.columnsPanel.getModel();
		String colName = (String) model.getValueAt(row, 3);

		try
		{
			MainController.getInstance().getServiceConnector().setColumnDescription(this.serverNode.getServer(), this.getConnection(), this.schema,
					this.tableName, colName, desc);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}

	}
	
	
	
	/**
	 * Synchronized so concurrent callers share one connection. A new one is requested from the
	 * service only when none is cached or the cached one reports closed.
	 */
	final synchronized Connection getConnection() throws SQLException
	{
		if (this.connection == null || this.connection.isClosed())
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();
			this.connection = MainController.getInstance().getServiceConnector().getConnection(server, this.namespace);
		}
		return this.connection;
	}
	
	/**
	 * Same caching rule as getConnection, but a missing or closed connection is replaced through
	 * the service's getNewConnection. An open cached connection is returned as is.
	 */
	final synchronized Connection getNewConnection() throws SQLException
	{
		if (this.connection == null || this.connection.isClosed())
		{
			ServerNode si = this.serverNode;
			Server server = si.getServer();
			this.connection = MainController.getInstance().getServiceConnector().getNewConnection(server, this.namespace);
		}
		return this.connection;
	}
	

	private String exportScript()
	{
		try
		{
			
			WbManager.y();
			cc info = new cc("", this.connection, null);

			
			// The current table is always the first entry. When more than one row is selected,
			// every selected row is added after it, which can list the current table a second
			// time.
			List<workbench.db.bs> tables = new ArrayList<workbench.db.bs>();
			tables.add(new workbench.db.bs(this.schema, this.tableName));
			
			int[] rows = this.view.tablesPanel.getTable().getSelectedRows();
			if (rows.length > 1)
			{

				for (int row : rows)
				{

					TableModel tableModel = this.view.tablesPanel.getModel();
					String schema = (String) tableModel.getValueAt(row, 1);
					String name = (String) tableModel.getValueAt(row, 2);
					tables.add(new workbench.db.bs(schema, name));
				}
			}
			
			
			
			workbench.db.av builder = new workbench.db.av(tables,
					info);
			
			// On failure the exception message is returned, so tab 11 shows the error text in
			// place of DDL.
			return builder.c();
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
			return e.getMessage();
		}
	}


	/**
	 * Switches to the data tab before reading its model. It runs the import on the shared executor
	 * and passes the Future to the progress dialog. It then turns on editable mode and the edit
	 * buttons.
	 */
	public void importData()
	{
		try
		{
			this.view.tabbedPane.setSelectedComponent(this.view.dataPanel);
			workbench.gui.components.ab model = (workbench.gui.components.ab) this.view.dataTablePanel.getModel();
			workbench.gui.d.a.b_2 importPanel = new workbench.gui.d.a.b_2(view);
			importPanel.a(false);
			// A false result here returns before any import work starts.
			boolean fileSelected = importPanel.a("Select import file");
			if (!fileSelected)
			{
				return;

			}
			
			workbench.gui.c.aq dialog = new workbench.gui.c.aq("Import file", (Frame) MainController.getInstance().getFrame());
			
			
			workbench.db.e.e handler = new workbench.db.e.e(model.a(), dialog.c(), ErrorReporter.getInstance());
			
			handler.a(importPanel.f(), importPanel.g(), importPanel.e(), importPanel.d(), importPanel.c());

			ImportTask runner = new ImportTask(this, handler, model, dialog);
			
			Future future = MainController.getInstance().getExecutor().submit(runner);
			dialog.a(future);
			dialog.d();
			
			this.view.dataPanel.editableCheckBox.setSelected(true);
			this.setButtonsEnabled(true);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}

	/**
	 * Uses the selected rows of the tables list. With none selected, it falls back to the tree's
	 * selected table node, whose name must be "schema.table". With neither, it returns without
	 * opening a dialog.
	 */
	public void openDataDialog()
	{
		try
		{
			List tables = new ArrayList();

			int[] rows = this.view.tablesPanel.getTable().getSelectedRows();
			if (rows.length == 0)
			{
				CacheTreeNode node = MainController.getInstance().treeManager.getSelectedNode();
				if (node instanceof TableNode || node instanceof NamedTreeNode)
				{
					String[] values = node.getName().split("\\.");
					tables.add(new workbench.db.bs(values[0], values[1]));
				}
			}
			else
			{
				for (int row : rows)
				{

					TableModel tableModel = this.view.tablesPanel.getModel();
					String schema = (String) tableModel.getValueAt(row, 1);
					String name = (String) tableModel.getValueAt(row, 2);
					tables.add(new workbench.db.bs(schema, name));
				}
			}

			if (tables.size() == 0)
			{
				return;
			}

			Window win = MainController.getInstance().getFrame();

			WbManager.y();
			cc info = new cc("", this.connection, null);
			cj dialog = new cj(info);
			dialog.a(tables, (Frame) win);
			dialog.a((Frame) win);
		}
		catch (Exception e)
		{
			ErrorReporter.reportException(e);
		}
	}


	public JPopupMenu getTableMenu()
	{
		return this.tableMenu;
	}

	/**
	 * Returns the server tree node rather than the server object; callers use getServer() on it.
	 */
	public ServerNode getServerInfo()
	{
		return this.serverNode;
	}

	public String getNamespace()
	{
		return this.namespace;
	}

	
	
}
