/*
 * Namespace table browser that builds the table list's right-click menus and column layout and
 * runs table tasks through the metadata cache. loadObjects receives the loaded tables and installs
 * a fixed column model. For non-JDBC servers whose details are not yet loaded, it also starts a
 * background detail load. The task methods each read the current selection, call the cache for
 * each selected name or for the first one, and report any exception; some then reload the tree.
 * The Action fields are created with this panel and wired into the menus by initialize, and
 * removeSession clears several of them.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.awt.Frame;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.HyperlinkProvider;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A panel to display a list of tables in a namespace.
 *
 */
public final class TableListPanel2 extends AbstractSchemaBrowser
{
	/**
	 * Each Action field below is created once per panel and shared by both popup menus built in
	 * initialize; most take this panel as their target.
	 */
	private Action refreshAction2 = new OpenInNewTabAction();

	private Action countRowsAction = new TunetableSelectedAction(this);

    private Action sizeAction = new TunetableNamespaceAction(this);

    private Action exportAction2 = new DeleteCachedQueriesAction(this);

	private Action analyzeAction = new CountAllRowsAction(this);

	private Action optimizeAction = new CountSelectedRowsAction(this);

	private Action checkAction = new CalculateSizeAllAction(this);

	private Action repairAction = new CalculateSizeSelectedAction(this);

	private Action copyAction2 = new DuplicateTableAction(this);

	private Action truncateAction = new RebuildIndexesAction(this);

	private Action dropAction2 = new CreateMappedTableAction(this);

	public TableListPanel2(boolean flat)
	{
		super(flat);
	}

	public TableListPanel2(boolean flat, CacheTreeNode node)
	{
		super(flat, node);
	}

	/**
	 *  Initializes the popup menus.
	 */
	@Override
	void initialize()
	{

		// The menu is built only once; later calls reuse it and only attach it to the result panel
		// again.
		if (this.popupMenu3 == null)
		{
			this.popupMenu3 = new JPopupMenu();
			this.popupMenu3.add(refreshAction2);
			this.popupMenu3.add(openAction);
			// addScriptMenu puts its entries at this point, between the open and dependency items.
			this.addScriptMenu(this.popupMenu3);
			this.popupMenu3.add(dependencyAction);
			this.popupMenu3.add(copyAction2);            
            this.popupMenu3.add(dropAction2);
			this.popupMenu3.addSeparator();
			this.popupMenu3.add(refreshAction);
			// The Tasks submenu is created fresh for each popup because a Swing JMenu can sit in
			// only one parent container.
			this.buildTasksMenu(this.popupMenu3);
			this.popupMenu3.addSeparator();
			this.popupMenu3.add(exportAction);
			this.popupMenu3.add(linkAction);
		}
		// tablePanel may still be null; the menu is then kept and attached on a later call.
		if (tablePanel != null)
			tablePanel.resultPanel.setPopupMenu(this.popupMenu3);

		// scriptMenu gets the same item sequence as popupMenu3 but is not attached to any
		// component here.
		if (this.scriptMenu == null)
		{
			this.scriptMenu = new JPopupMenu();
			this.scriptMenu.add(refreshAction2);
			this.scriptMenu.add(openAction);
			this.addScriptMenu(this.scriptMenu);
			this.scriptMenu.add(dependencyAction);
			this.scriptMenu.add(copyAction2);			            
            this.scriptMenu.add(dropAction2);
			this.scriptMenu.addSeparator();
			this.scriptMenu.add(refreshAction);
			this.buildTasksMenu(this.scriptMenu);
			this.scriptMenu.addSeparator();
			this.scriptMenu.add(exportAction);
			this.scriptMenu.add(linkAction);
		}
	}

	/**
	 * Submenu order is analyzeAction, optimizeAction, checkAction and repairAction, then
	 * countRowsAction, sizeAction and truncateAction, then exportAction2 alone after a separator.
	 */
	private void buildTasksMenu(JPopupMenu menu)
	{
		JMenu tasksMenu = new JMenu("Tasks");
		tasksMenu.add(analyzeAction);
		tasksMenu.add(optimizeAction);
		tasksMenu.add(checkAction);
		tasksMenu.add(repairAction);
		tasksMenu.addSeparator();
		tasksMenu.add(countRowsAction);
		tasksMenu.add(sizeAction);		
		tasksMenu.add(truncateAction);
		tasksMenu.addSeparator();
        tasksMenu.add(exportAction2);
		menu.add(tasksMenu);
	}

	/**
	 * Shows the loaded tables in the table list and starts loading
	 * their details for non-JDBC connections.
	 *
	 */
	@Override
	void loadObjects(Server server, Namespace namespace, boolean tablesLoaded,
			List list)
	{
		// The last column absorbs width changes, so the narrow first column keeps its 20 pixels.
		tablePanel.resultPanel.getDataTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Turning off auto creation before setTableModel keeps the new model from generating
		// default columns, and the column model built below defines the layout instead.
		tablePanel.resultPanel.getDataTable().setAutoCreateColumnsFromModel(false);
		tablePanel.resultPanel.setTableModel(new TableListModel(list));
		TableColumnModel cols = new DefaultTableColumnModel();
		
		// TableColumnExt(modelIndex, width): model column 0 is 20 pixels wide and capped there.
		TableColumnExt columnA = new TableColumnExt(0, 20);
		columnA.setMaxWidth(20);
		cols.addColumn(columnA);
		cols.addColumn(new TableColumnExt(1, 50));
		cols.addColumn(new TableColumnExt(2, 150));
				
		// Model columns 3, 9 and 10 each get their own RowCountCellRenderer instance.
		RowCountCellRenderer cr = new RowCountCellRenderer();
		TableColumnExt columnRC = new TableColumnExt(3, 50);
		columnRC.setToolTipText("<html>The row count of this table. Need to be calculated by right click -> Tasks -> 'count rows'</html>");
		columnRC.setCellRenderer(cr);		
		cols.addColumn(columnRC);

		TableColumnExt columnES = new TableColumnExt(4, 70);
		columnES.setToolTipText("<html>The ExtentSize value for a table is simply the number of rows (roughly) stored within the table.<br>"
				+"This information is used by the Query Optimizer decides the most efficient way to execute a specific SQL query</html>");
		cols.addColumn(columnES);
		
		// View order differs from model order: after model columns 0 to 4 come 9 and 10, then 5,
		// 6, 7 and 8, so the two size columns sit next to the row counts.
		cr = new RowCountCellRenderer();
		columnRC = new TableColumnExt(9, 50);
		columnRC.setToolTipText("<html>Table Size</html>");
		columnRC.setCellRenderer(cr);		
		cols.addColumn(columnRC);

		cr = new RowCountCellRenderer();
		columnRC = new TableColumnExt(10, 50);
		columnRC.setToolTipText("<html>Idx Size</html>");
		columnRC.setCellRenderer(cr);		
		cols.addColumn(columnRC);
		
		cols.addColumn(new TableColumnExt(5, 70));
		cols.addColumn(new TableColumnExt(6, 70));
		TableColumnExt columnLinked = new TableColumnExt(7, 150);
		// Cells of model column 7 render as hyperlinks, and a click runs an OpenLinkAction bound
		// to this panel.
		OpenLinkAction action = new OpenLinkAction(this, null);
		columnLinked.setCellRenderer(new DefaultTableRenderer(new HyperlinkProvider(action)));
		columnLinked.setEditable(false);
		cols.addColumn(columnLinked);
		cols.addColumn(new TableColumnExt(8, 150));
		tablePanel.resultPanel.getDataTable().setColumnModel(cols);		
		// Headers are refreshed after the column model is replaced so they match the new columns.
		tablePanel.resultPanel.updateColumnHeaders();
		// The tree node shows the number of rows just loaded.
		treeNode.setCount(tablePanel.resultPanel.getDataTable().getRowCount());
		fireChanged();
		// Clears the detail view, since no table is selected after loading.
		setTable((DBTable) null);
		// The detail load runs only for non-JDBC servers, and only when the namespace did not
		// already report its tables as loaded; TableLoadTask passes false here after a reload.
		if (!server.isJDBCConnection() && !tablesLoaded)
		{
			try
			{
				(new LoadTableDetailsWorker(this, server, namespace, tablePanel.resultPanel.getDataTable())).execute();
			}
			catch (Exception e)
			{
				ErrorReporter.report(e);
			}
		}
	}

	/** Removes the session and releases the actions of this panel */
	@Override
	public void removeSession(Session aSession)
	{
		// After the superclass cleanup, some of this subclass's actions and the scriptMenu are
		// released, while the other action fields keep their objects.
		super.removeSession(aSession);
		refreshAction2 = null;
		scriptMenu = null;
		copyAction2 = null;
		dropAction2 = null;
		countRowsAction = null;
        exportAction2 = null;
		truncateAction = null;
	}

	/**
	 * Calls the metadata cache's tuneTable with the server and suffix for every selected name,
	 * then reloads the tree; any exception stops the loop and is reported.
	 */
	final void isNativeConnection()
	{
		try
		{
			Server server = connection.getServer();
			Iterator<?> it = getSelectedObjectNames().iterator();
			while (it.hasNext())
			{
				String table_name = (String) it.next();
				MainController.getInstance().getMetadataCache().tuneTable(server, suffix, table_name);
			}
			reloadTree(true);
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	
	/**
	 * Starts a TuneTablesWorker for this panel in the background and returns at once.
	 */
	final void registerListeners()
	{
		TuneTablesWorker worker = new TuneTablesWorker(this);

		worker.execute();
	}
	
	

	/**
	 * Asks the metadata cache to rebuildIndices for each selected name. An empty selection does
	 * nothing, the first exception ends the loop and is reported, and no tree reload follows.
	 */
	final void selectRowTable()
	{
		// build a list with the selected table names
		List list = getSelectedObjectNames();
		if (list.size() == 0)
			return; // No object selected
		try
		{
			Server server = connection.getServer();
			Iterator it = list.iterator();
			while (it.hasNext())
			{
				String table_name = (String) it.next();
				MainController.getInstance().getMetadataCache().rebuildIndices(server, suffix, table_name);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}

	/**
	 * Copies only the first selected table into a new table whose name the user types, defaulting
	 * to that name plus _COPY, e.g. Sales.Orders becomes Sales.Orders_COPY.
	 */
	final void dropTables()
	{
		// build a list with the selected table names
		List list = getSelectedObjectNames();
		if (list.size() == 0)
			return; // No object selected

		try
		{
			Server server = connection.getServer();
			String newClassName = ((String) list.get(0))+"_COPY";
			newClassName = JOptionPane.showInputDialog(MainController
					.getInstance().getWindow(),
					"Please insert new table name (schema.name)",
					newClassName);
			// Cancelling the input dialog returns null and aborts with no changes.
			if (newClassName == null)
				return;
			if (list.size() > 0)
			{
				// The source name is used as listed, so the copy is filled from SELECT * FROM
				// Sales.Orders via queryToTable.
				String srcSql = "SELECT * FROM "+(String)list.get(0);
				MainController.getInstance().getMetadataCache().queryToTable(server, suffix, newClassName, srcSql);
			}
			reloadTree(true);
			fireChanged();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}


	/**
	 * Calls purgeForTable on the metadata cache for each selected name, stopping and reporting at
	 * the first exception.
	 */
	final void createLinkedTable()
	{
		// build a list with the selected table names
		List list = getSelectedObjectNames();
		if (list.size() == 0)
			return; // No object selected
		try
		{
			Server server = connection.getServer();
			Iterator it = list.iterator();
			while (it.hasNext())
			{
				String table_name = (String) it.next();
				MainController.getInstance().getMetadataCache().purgeForTable(server, suffix, table_name);
			}
		}
		catch (Exception e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * Lets the user pick another namespace on the same server and calls createMappedTable there
	 * for each selected name, collecting one result line per name and showing them all in a
	 * results dialog.
	 */
	final void onHide()
    {
    // In demo mode a message dialog comes first, and the operation still continues afterwards.
    if (MainController.getInstance().resourceLoader.isDemo())
    	StatusDisplay.showHtmlDialog(Messages.getTitle(), Messages.getText());
    try
    {
        Server selectedServer = connection.getServer();
        List<Namespace> serverNamespaces = MainController.getInstance().getMetadataCache().getNamespaces(selectedServer);
        SelectionDialog namespaceSelection = new SelectionDialog((Frame) MainController.getInstance().getWindow(), "Select destination", true);
        DefaultListModel nspModel = new DefaultListModel();
        for (Namespace namespaceTemp : serverNamespaces) {
            // The current namespace, matched case-insensitively against suffix, is left out of the
            // choices.
            if (!suffix.equalsIgnoreCase(namespaceTemp.toString())) 
                nspModel.addElement(namespaceTemp.getNamespaceName());         	
        }
        namespaceSelection.list.setModel(nspModel);
        namespaceSelection.refreshButton.setVisible(false);
        namespaceSelection.messageLabel.setText("Please select destination Namespace on " + selectedServer.getLogicalName());
        GuiUtils.centerOnParent(namespaceSelection);
        namespaceSelection.setVisible(true);
        // Cancelling the selection dialog ends the operation before anything is created.
        if (namespaceSelection.isCancelled()) 		return;
        String namespace2 = null;
        // With no list selection namespace2 stays null, and null is passed on to
        // createMappedTable.
        if (-1 != namespaceSelection.list.getSelectedIndex())
        {
			namespace2 = (String) namespaceSelection.list.getSelectedValue();
        }
        Vector copyResults = new Vector();
        for (String classname : (List<String>) getSelectedObjectNames())
        {
        	// Each name has its own try, so a failure is recorded in the results and the remaining
        	// names are still processed.
        	try
        	{
        		MainController.getInstance().getMetadataCache().createMappedTable(selectedServer, getConnection(), classname, namespace2);
        		copyResults.add(classname + " class meta data successfully copied and compiled");
        	}
        	catch (Exception e)
        	{
        		String msg = e.getMessage(); 
        		//cut message after 200 characters
        		if (msg!=null && msg.length()>200) msg = msg.substring(0, 200);
        		copyResults.add(classname + " has errors while Copying, compiling. Message from DB:"+msg);
        	}
        	
        }
        JList list = new JList(copyResults);
		JLabel label = new JLabel("Results");
		// The result lines are shown in a scrollable list under a Results label.
		JOptionPane pane = new JOptionPane(new Object[] { label, new JScrollPane(list) }, JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION);
		JDialog dialog = pane.createDialog(MainController.getInstance().getWindow(), "Results");
		dialog.setVisible(true);                    
    }
    catch (Exception e)
    {
        ErrorReporter.report(e);
    }

    }
}
