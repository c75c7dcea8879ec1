/*
 * Lists the sources of the namespace this item sits under and shows the source of the selected
 * entry. The first createComponent call with a node builds a SourceCodePanel, connects the refresh
 * button and the row selection, records the parent namespace and queues the first list load on the
 * event thread. Each load marks the connector busy and passes a SwingWorker to the main executor,
 * and the worker clears the flag when it is done.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Lists the routine sources of a namespace and shows the selected one.
 */
public final class SourcesView extends AbstractMonitorItem {

    private String database;

    SourceCodePanel sourcePanel = null;

    public SourcesView() {
        treeNode = new SourcesNode();
    }

    @Override
    public JComponent createComponent(CacheTreeNode selectedNode) {
        // A null node returns the current panel, which is null before the first build and after
        // dispose.
        if (selectedNode == null) {
            return this.sourcePanel;
        }
        if (this.sourcePanel == null) {
            active = true;
            this.sourcePanel = new SourceCodePanel();
            this.initListeners();

            // namespace of the parent node
            database = ((NamespaceItem) treeNode.getParent()).toString();

            // invokeLater queues the first load so that it starts only after createComponent has
            // returned the panel.
            SwingUtilities.invokeLater(new SourcesInitializer(this));
        }
        return this.sourcePanel;
    }

    private void initListeners() {
        sourcePanel.refreshButton.addActionListener(new LoadButtonListener(this));
        sourcePanel.tree.getRowSelectionModel().addListSelectionListener(new SelectionListener(this));
    }

    final void loadSourceList() {
        // database is set only in createComponent, so a refresh does nothing before the panel is
        // first built.
        if (null != this.database) {
            Server server = serverSelector.getSelectedServer();
            MainController.getInstance().getServiceConnector().setBusy(true);
            SourceListWorker w = new SourceListWorker(this, server, this.database);
            MainController.getInstance().getExecutor().execute(w);
        }
    }

    final void showSourceCode() {
        int selectedRow = this.sourcePanel.tree.getSelectedRowIndex();
        if (selectedRow == -1) {
            return;
        }
        // The name is taken from model column 0 of the selected row.
        String objectName = (String) this.sourcePanel.tree.getTableModel().getValueAt(selectedRow, 0);

        // check object type
        String objectUpper = objectName.toUpperCase();

        // Only names ending in BAS or MAC, in any letter case, are fetched; for example Test.mac
        // becomes TEST.MAC and passes, while Test.int shows a notice instead.
        if (!objectUpper.endsWith("BAS") && !objectUpper.endsWith("MAC")) {
            this.sourcePanel.sourceArea.setText("not supported source type");
            return;
        }


        Server server = serverSelector.getSelectedServer();

        MainController.getInstance().getServiceConnector().setBusy(true);
        SourceCodeWorker w = new SourceCodeWorker(this, server, this.database, objectName);
        MainController.getInstance().getExecutor().execute(w);

    }

    /**
     * A second call, or one before the panel is built, returns at once. Once treeNode is null,
     * createComponent must not be called with a node again.
     */
    @Override
    public void dispose() {
        if (this.sourcePanel == null) {
            return;
        }
        this.sourcePanel.tree.clear();
        this.sourcePanel = null;
        this.treeNode = null;
    }

    @Override
    public String toString() {
        return "Sources";
    }
}
