/*
 * Drives the profiling page. On the first request with a node it builds the tabbed view, fills the
 * namespace chooser and wires the listeners. It also puts the open-in-editor action into the
 * result table's popup and loads the statistics rows. Selecting a row fetches that statement's SQL
 * and shows it, formatted where possible. While the plan tab is visible, an
 * ExecutionPlanController shows the plan and reuses one connection as long as the same statement
 * stays selected. The configuration buttons enable, disable or clear statistics on the server.
 * removeSession closes the plan connection and drops the view.
 */
package de.velvonia.gui.sqlstats;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.plan.ExecutionPlanController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

public final class StatsController extends CacheView {
	SqlStatsTabs view = null;
	private ExecutionPlanController planViewer;
	private Connection planConnection; // planViewer's connection

	private String currentStatement;
	Server server;
	
	public StatsController() {
		this.treeNode = new ProfilingTab();
	}
	
	@Override
	public JComponent createComponent(CacheTreeNode node) {
		// A null node returns whatever view exists, possibly null, without building one.
		if(null == node) {
			return view;
		}
		
		// The view is built once. Later calls return the same instance until removeSession clears
		// it. opened is set before building, so it stays true even if building fails.
		if(view == null) {
			try {
				opened = true;
				view = new SqlStatsTabs();
				
				fillNamespaces(view.namespaceBox);
				
				view.initComponents();
				addListeners();
				
				// Kept for OpenEditorAction and showPlan. The other actions look the server up
				// again on each call.
				server = connection.getServer();
				
				popupMenu = new JPopupMenu();
				popupMenu.add(new OpenEditorAction(this));
				
				view.resultPanel.setPopupMenu(popupMenu);
				
				loadStatistics();
			} catch(Exception e) {
				ErrorReporter.report(e);
			}
		}

		return view;
	}

	@Override
	public void removeSession(Session session) {
		// A failure to close is only printed, so removing the session still goes ahead.
		if(null != planConnection) {
			try {
				planConnection.close();
			} catch(SQLException e1) {
				e1.printStackTrace();
			}
		}

		if(view == null)
			return;

		// After this, a later createComponent with a non-null node builds a fresh view.
		view = null;
		treeNode = null;
	}

	private void addListeners() {
		view.refreshButton.addActionListener(new ExecutionPlanListener(this)); 
		
		view.resultPanel.getSelectionModel().addListSelectionListener(new QuerySelectionListener(this)); 
		
		view.tabs.addChangeListener(new TabChangeListener(this)); 
		
		// Configuration panel:
		view.configPanel.enableButton.addActionListener(new EnableListener(this));
		
		view.configPanel.clearButton.addActionListener(new ClearStatsListener(this));
		
		view.configPanel.disableButton.addActionListener(new DisableListener(this));
	}

	final void disableSqlStats() {
		try {
			Server server = connection.getServer();
			MainController.getInstance().getMetadataCache().disablePTools(server);
		} catch(Exception e3) {
			ErrorReporter.report(e3);
		}
	}

	final void clearSqlStats() {
		try {
			Server server = connection.getServer();
			MainController.getInstance().getMetadataCache().clearPStats(server);
		} catch(Exception e3) {
			ErrorReporter.report(e3);
		}
	}

	final void enableSqlStats() {
		try {
			Server server = connection.getServer();
			MainController.getInstance().getMetadataCache().enablePTools(server);
		} catch(Exception e3) {
			ErrorReporter.report(e3);
		}
	}

	final void loadStatistics() {
		try {
			Server server = connection.getServer();
			String ns = (String) view.namespaceBox.getSelectedItem();
			ResultSet nsResultSet = MainController.getInstance().getMetadataCache().getPStats(server, ns);

			view.resultPanel.setResultSet(nsResultSet);
			// The result set is closed as soon as setResultSet returns.
			nsResultSet.close();
		} catch(Exception e) {
			ErrorReporter.report(e);
		}
	}

	final void showPlan() {
		String sql = view.sqlEditor.getText();

		if(planViewer != null)
			planViewer.clear();

		// This is the placeholder text showSqlStatement writes on failure, so no plan is requested
		// for a statement that could not be found.
		if("unable to locate sql statement".equals(sql))
			return;

		try {
			int index = view.resultPanel.getSelectedModelRow();

			if(index == -1)
				return;

			TableModel model = view.resultPanel.getTableModel();

			// Column 1 holds the statement key and column 2 its namespace, as showSqlStatement
			// also reads them.
			String statement = (String) model.getValueAt(index, 1);
			// The comparison ignores case. On the first call currentStatement is null, so
			// equalsIgnoreCase is false and a viewer is built. For a different statement, the old
			// connection is closed and a new connection and viewer are created. For the same
			// statement, the existing viewer is reused with the current editor text.
			if(!statement.equalsIgnoreCase(currentStatement)) {
				if(planViewer != null) {
					planViewer = null;
					planConnection.close();
				}

				currentStatement = statement;
				planConnection = MainController.getInstance().getMetadataCache().getConnection(server, statement);

				planViewer = new ExecutionPlanController(server, statement, view.planPanel, planConnection);
			}

			planViewer.showPlan(sql);
		} catch(Exception e) {
			ErrorReporter.report(e);
		}
	}

	final void showSqlStatement() {
		try {
			int index = view.resultPanel.getSelectedModelRow();
			if(index == -1)
				return;
			TableModel model = view.resultPanel.getTableModel();
			String statement = (String) model.getValueAt(index, 1);
			String ns = (String) model.getValueAt(index, 2);

			Server server = connection.getServer();
			String sql = MainController.getInstance().getMetadataCache().getCachedQueryInfoDetail(server, statement, ns);

			SqlFormatter formatter = FormatterRegistry.getInstance().getSqlFormatter();
			// Null or empty SQL is shown as it is. If the formatter throws IllegalStateException,
			// the raw text is shown instead.
			if(sql == null || sql.length() <= 0) {
				view.sqlEditor.setText(sql);
			} else {
				try {
					String formattedSql = formatter.format(sql);
					view.sqlEditor.setText(formattedSql);
				} catch(IllegalStateException e) {
					view.sqlEditor.setText(sql);
				}
			}
		} catch(Exception e) {
			// Any other failure shows the placeholder, clears a shown plan and resets the metadata
			// cache's busy flag.
			view.sqlEditor.setText("unable to locate sql statement");
			if(planViewer != null)
				planViewer.clear();
			MainController.getInstance().getMetadataCache().setBusy(false);
		}
	}
}
