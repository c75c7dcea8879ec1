/*
 * Background worker for the cached-columns tab: it reads the table's fields from the metadata
 * cache off the event thread, then in done() passes the result set to the panel's showResults for
 * cachedColumnsPane under the tab index it was created with.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;
import java.util.concurrent.ExecutionException;

class ColumnsLoader extends CancellableWorker {

    final TableDetailsPanel owner;
    final int tabIndex;

    ColumnsLoader(TableDetailsPanel owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;

    }

    @Override
    protected Object doInBackground() {
        return MainController.getInstance().getMetadataCache().getTableFields(owner.server, owner.profile, owner.table.getSchema(), owner.table.getName());
    }

    @Override
    protected void done() {
        // get() rethrows a background failure as ExecutionException, which is only printed,
        // leaving the pane unchanged.
        try {

            ResultSet resultSet = (ResultSet) get();
            owner.showResults(owner.tabs.cachedColumnsPane, tabIndex, resultSet);
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

}
