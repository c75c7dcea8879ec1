/*
 * Background worker that fetches index data for the owner's table from the metadata cache, keyed
 * by the owner's server, profile, schema and table name. On the Swing thread it hands the
 * ResultSet to showResults for the cachedIndexesPane tab at the given index.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;
import java.util.concurrent.ExecutionException;

class ColumnsWorker extends CancellableWorker {

    final int index;
    final TableDetailsPanel owner;
    
    ColumnsWorker (TableDetailsPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected Object doInBackground() {
        return MainController.getInstance().getMetadataCache().getIndexes(owner.server, owner.profile, owner.table.getSchema(), owner.table.getName());
    }

    @Override
    protected void done() {
        try {
            // get() rethrows a failure from doInBackground as ExecutionException. That exception
            // is only printed, and the tab stays unchanged.
            owner.showResults(owner.tabs.cachedIndexesPane, index, (ResultSet) get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }
}
