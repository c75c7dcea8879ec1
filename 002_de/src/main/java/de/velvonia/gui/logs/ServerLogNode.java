/*
 * Monitor item that shows a server's log files in a tabbed LogPanel. getContent builds the panel
 * lazily and registers TabChangeListener, so selecting tab 1, 2, 3 or 4 starts the journal,
 * alerts, cboot or console loader on the main controller's executor, while tab 0 loads nothing.
 * Each loader's Future is kept, so a file is loaded at most once until onClose cancels unfinished
 * loads, clears the futures and empties the views. dispose drops the panel and the tree node.
 */
package de.velvonia.gui.logs;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.util.concurrent.Future;

import javax.swing.JComponent;
import javax.swing.table.DefaultTableModel;

public final class ServerLogNode extends AbstractMonitorItem {
    LogPanel logPanel = null;

    /**
     * A non-null future means that file has already been requested; the matching load method
     * returns early while it is set.
     */
    private Future journalFuture;
    private Future cbootFuture;
    private Future consoleFuture;
    private Future alertsFuture;


    public ServerLogNode() {
        super.treeNode = new LogFilesNode();
    }

    @Override
    public void onClose() {
        if (journalFuture != null && !journalFuture.isDone()) journalFuture.cancel(true);
        journalFuture = null;

        if (cbootFuture != null && !cbootFuture.isDone()) cbootFuture.cancel(true);
        cbootFuture = null;

        if (consoleFuture != null && !consoleFuture.isDone()) consoleFuture.cancel(true);
        consoleFuture = null;

        if (alertsFuture != null && !alertsFuture.isDone()) alertsFuture.cancel(true);
        alertsFuture = null;

        // The futures are already null here, and tab 0 loads nothing, so a change event fired by
        // this selection starts no loader while the views are reset.
        logPanel.tabs.setSelectedIndex(0);
        // An empty model replaces the journal table; JournalLoader installs its own list model on
        // the next load.
        logPanel.table.setModel(new DefaultTableModel());
        logPanel.alertsText.setText("");
        logPanel.cbootText.setText("");
        logPanel.consoleText.setText("");
    }


    @Override
    public JComponent getContent(CacheTreeNode iDon) {
        // A null tree node only returns the current panel, which may still be null, and builds
        // nothing.
        if (iDon == null) {
            return this.logPanel;
        }
        if (logPanel == null) {
            this.active = true;

            this.logPanel = new LogPanel();
            Server lServer = this.serverNode.getServer();
            this.logPanel.infoLabel.setText(lServer.getLogicalName());
            this.addTabListener();
        }
        return logPanel;
    }

    private void addTabListener() {
        this.logPanel.tabs.addChangeListener(new TabChangeListener(this));
    }


    final void loadSelectedTab() {
        int lIndex = this.logPanel.tabs.getSelectedIndex();
        switch (lIndex) {
            case 0:
                break;
            case 1:
                loadJournal();
                break;
            case 2:
                loadAlerts();
                break;
            case 3:
                loadCboot();
                break;
            case 4:
                loadConsole();
                break;
        }
    }

    /**
     * Unlike the other three loaders, nothing is cleared here, because JournalLoader replaces the
     * table model itself.
     */
    private void loadJournal() {
        if (journalFuture != null) {
            return;
        }
        JournalLoader lLoader = new JournalLoader(this);
        journalFuture = MainController.getInstance().getExecutor().submit(lLoader);
    }

    private void loadCboot() {
        if (cbootFuture != null) {
            return;
        }
        this.logPanel.cbootText.setText("");
        CbootLoader lLoader = new CbootLoader(this);
        cbootFuture = MainController.getInstance().getExecutor().submit(lLoader);
    }


    private void loadConsole() {
        if (consoleFuture != null) {
            return;
        }
        this.logPanel.consoleText.setText("");
        ConsoleLoader lLoader = new ConsoleLoader(this);
        consoleFuture = MainController.getInstance().getExecutor().submit(lLoader);
    }


    private void loadAlerts() {
        if (alertsFuture != null) {
            return;
        }
        this.logPanel.alertsText.setText("");
        AlertsLoader lLoader = new AlertsLoader(this);
        alertsFuture = MainController.getInstance().getExecutor().submit(lLoader);
    }

    @Override
    public void dispose() {
        if (this.logPanel == null) {
            return;
        }
        this.logPanel = null;
        treeNode = null;
    }

}
