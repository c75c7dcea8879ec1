/*
 * Log viewer whose LogPanel holds a tabbed pane: selecting tabs 1 to 4 starts workers on the
 * MainController executor that load the journal, alerts, cboot and console logs. Each loader's
 * Future also serves as a requested-once flag, so a log is fetched on its first selection only.
 * refresh cancels unfinished loads, clears all four views and selects tab 0, so each log is
 * fetched again the next time its tab is chosen. removeSession drops the panel and the futures.
 */
package de.velvonia.gui.logs;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.util.concurrent.Future;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

public final class LogsTab extends CacheView {
	
	LogPanel panel = null;
	
	private Future journalFuture;
	
	private Future cbootFuture;
	
	private Future consoleFuture;
	
	private Future alertsFuture;
	
	public LogsTab() {
		treeNode = new LogFilesItem();
	}
	
	@Override
	public void refresh() {
		
		// Unfinished loads are cancelled with interruption, and each future is nulled so its tab
		// may load again.
		if (journalFuture != null && !journalFuture.isDone()) {
			journalFuture.cancel(true);
		}
		journalFuture = null;
		
		if (cbootFuture != null && !cbootFuture.isDone()) {
			cbootFuture.cancel(true);
		}
		cbootFuture = null;
		
		if (consoleFuture != null && !consoleFuture.isDone()) {
			consoleFuture.cancel(true);
		}
		consoleFuture = null;
		
		if (alertsFuture != null && !alertsFuture.isDone()) {
			alertsFuture.cancel(true);
		}
		alertsFuture = null;
		
		// Selecting tab 0 fires the change listener, but index 0 starts nothing, so resetting the
		// futures does not trigger an immediate reload.
		panel.tabs.setSelectedIndex(0);
		
		// An empty model clears the journal view; JournalLoader installs its own GlazedLists model
		// when it runs.
		panel.journalTable.setModel(new DefaultTableModel());
		panel.alertsArea.setText("");
		panel.cbootArea.setText("");
		panel.consoleArea.setText("");
	}
	
	@Override
	public JComponent createComponent(CacheTreeNode newPageNode) {
		
		if (newPageNode == null)
			return panel;
		if (panel == null) {
			opened = true;
			panel = new LogPanel();
			Server server = connection.getServer();
			panel.infoLabel.setText(server.getLogicalName());
			// The listener is added only when the panel is first built, so tab changes are never
			// handled twice.
			installListeners();
		}
		return panel;
	}
	
	/**
	 * Load log files when selected
	 */
	private void installListeners() {
		panel.tabs.addChangeListener(new TabChangeListener(this));
	}
	
	final void onTabChanged() {
		int selIdx = panel.tabs.getSelectedIndex();
		// Index mapping: 1 journal, 2 alerts, 3 cboot, 4 console; index 0 and any other index
		// start nothing.
		if (selIdx == 0)
		{
		} else if (selIdx == 1) {
			startJournalLoad();
		} else if (selIdx == 2) {
			startAlertsLoad();
		} else if (selIdx == 3) {
			startCbootLoad();
		} else if (selIdx == 4) {
			startConsoleLoad();
		}
		
	}
	
	private void startJournalLoad() {
		// A non-null future, finished or not, means this log was already requested; only refresh
		// or removeSession clears it.
		if (journalFuture != null)
			return;
		
		JournalLoader loader = new JournalLoader(this);
		journalFuture = MainController.getInstance().getExecutor().submit(loader);
	}
	
	private void startCbootLoad() {
		if (cbootFuture != null)
			return;
		
		// Cleared before the worker starts because the loader only appends.
		panel.cbootArea.setText("");
		CbootLoader loader = new CbootLoader(this);
		cbootFuture = MainController.getInstance().getExecutor().submit(loader);
	}
	private void startConsoleLoad() {
		if (consoleFuture != null)
			return;
		
		panel.consoleArea.setText("");
		ConsoleLoader loader = new ConsoleLoader(this);
		consoleFuture = MainController.getInstance().getExecutor().submit(loader);
	}
	
	private void startAlertsLoad() {
		if (alertsFuture != null)
			return;
		
		panel.alertsArea.setText("");
		AlertsLoader loader = new AlertsLoader(this);
		alertsFuture = MainController.getInstance().getExecutor().submit(loader);
	}
	
	
	@Override
	public void removeSession(Session session) {
		
		if (panel == null)
			return;
		
		panel = null;
		treeNode = null;
		journalFuture = null;
		cbootFuture = null;
		consoleFuture = null;
		alertsFuture = null;
	}
	
}
