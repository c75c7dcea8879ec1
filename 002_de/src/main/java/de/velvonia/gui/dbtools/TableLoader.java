/*
 * Background worker that reads every table, or every view in DDL mode, from a fresh connection's
 * metadata and adds one tree node per entry under the owner's tree node. Each schema.table name is
 * shown in a progress monitor as it is added. The loop ends at the last row or when either the
 * worker or the monitor is cancelled. done() clears the busy flag, closes the monitor, removes the
 * owner node's first child and reloads that node in the tree.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

class TableLoader extends SwingWorker
{
	private final ProgressMonitor progress;
	private TableToolsHandler owner = null;

	public TableLoader(final TableToolsHandler owner) {
		this.owner = owner;
		// ProgressMonitor closes itself once progress reaches its maximum, here 100000 rows.
		this.progress = new ProgressMonitor(MainController.getInstance().getFrame(),
				"Loading table meta data", "start", 0, 100000);
	}

	@Override
	protected Object doInBackground() {
		try {
			ResultSet r = null;
			if (owner.ddlMode) {
				r = owner.getNewConnection().getMetaData().getTables(null, null, null,
						new String[] {"VIEW"});
			}
			else {
				r = owner.getNewConnection().getMetaData().getTables(null, null, null,
						new String[] {"TABLE"});
			}
			int count = 0;
			// Both cancel sources are checked before each row: cancel() on the worker and the
			// monitor's own Cancel button.
			while (r.next() && !this.isCancelled() && !this.progress.isCanceled()) {
				final StringBuilder name = new StringBuilder();
				name.append(r.getString("TABLE_SCHEM")).append('.')
						.append(r.getString("TABLE_NAME"));
				final DefaultMutableTreeNode node;
				if (owner.ddlMode) {
					node = new NamedTreeNode(name.toString());
				}
				else {

					node = new TableNode(name.toString());

				}
				node.setUserObject(owner);
				owner.treeNode.add(node);
				this.progress.setNote(name.toString());
				this.progress.setProgress(++count);
				if (this.isCancelled()) {
					this.progress.close();
				}

				// A cancel from the monitor is turned into a worker cancel, so isCancelled() also
				// reports it.
				if (this.progress.isCanceled()) {
					this.cancel(true);
				}
			}
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		}

		return null;
	}

	@Override
	protected void done() {
		MainController.getInstance().getServiceConnector().setBusy(false);
		this.progress.close();
		owner.treeNode.remove(0);
		MainController.getInstance().treeManager
				.reloadNode((DefaultMutableTreeNode) owner.treeNode);
	}

}
