/*
 * Lists the server's namespaces in a DatabaseSplitPane, fetched through the metadata cache when
 * the view is first created. createComponent builds the pane, creates the selection listener,
 * loads the data and then registers the listener. removeSession detaches the listener, disposes
 * the table and resets loaded, so opening the view again fetches anew.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.ResultSet;

import javax.swing.JComponent;

/**
 * Displays a list of databases
 */
public final class NamespacesTab extends CacheView {
	
	private DatabaseSplitPane splitPane = null;
	private boolean loaded = false;
	private NamespaceSelectionListener selectionListener;
	
	public NamespacesTab() {
		treeNode = new DatabasesTab();
	}
	
	@Override
	public JComponent createComponent(CacheTreeNode newPageNode) {
		// A null node returns the current pane, which is null before the first real call.
		if (newPageNode == null)
			return splitPane;
		if (splitPane == null) {
			opened = true;
			splitPane = new DatabaseSplitPane();
			// The listener is kept in a field so removeSession can unregister that same instance.
			selectionListener = new NamespaceSelectionListener(this);
			loadNamespaces();
			initListeners();
		
		}
		return splitPane;
	}
	
	/**
	 * register listeners
	 */
	private void initListeners() {
		splitPane.table.getSelectionModel().addListSelectionListener(selectionListener);
	}
	
	/**
	 * execute selection changed
	 */
	final void onSelectionChanged() {
		int row = splitPane.table.getSelectedModelRow();
		String uci = (String) splitPane.table.getTableModel().getValueAt(row, 0);
	}
	
	/**
	 * load list of databases
	 */
	private void loadNamespaces() {
		
		// loaded becomes true only after a successful fetch, so a failed load is retried on the
		// next call.
		if (loaded)
			return;
		try {
			Server server = connection.getServer();
			ResultSet rs = MainController.getInstance().getMetadataCache().fetchNamespaces(server);
			splitPane.table.setResultSet(rs);
			splitPane.table.fitColumnsToData();
			rs.close();
			loaded = true;
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
	}
	
	@Override
	public void removeSession(Session session) {
		
		// Nothing to tear down if the pane was never built.
		if (splitPane == null)
			return;
		splitPane.table.removeAllMouseListeners();
		splitPane.table.getSelectionModel().removeListSelectionListener(selectionListener);
		splitPane.table.dispose();
		splitPane.clear();
		splitPane = null;
		// Reset so a pane created later loads its data again.
		loaded = false;
	}
	
	@Override
	public String toString() {
		return "Namespaces";
	}
}
