/*
 * Background worker that fetches the table's field metadata from the metadata cache and hands the
 * result set to the table's loadColumnDetails, all off the event thread; done() is empty, so this
 * worker refreshes no view.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;

import java.sql.ResultSet;

class ColumnDetailsLoader extends CancellableWorker {

    final TableDetailsPanel owner;

    ColumnDetailsLoader(TableDetailsPanel owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground() {
        ResultSet rs = MainController.getInstance().getMetadataCache().getTableFields(owner.server, owner.profile, owner.table.getSchema(), owner.table.getName());
        owner.table.loadColumnDetails(rs);
        return null;
    }

    @Override
    protected void done() {

    }

}
