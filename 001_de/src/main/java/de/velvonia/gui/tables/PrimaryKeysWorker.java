/*
 * Background worker that reads the primary key columns of the owner's table through JDBC
 * DatabaseMetaData. On the Swing thread it passes the result set to showResults for the
 * primaryKeyPane tab at the given index.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

class PrimaryKeysWorker extends CancellableWorker {

    final int index;
    final TableDetailsPanel owner;
    
    PrimaryKeysWorker (TableDetailsPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected Object doInBackground() {
        try {
            // The profile value fills the JDBC catalog argument, so the lookup is narrowed by it
            // as well as by schema and table name.
            return owner.getConnection().getMetaData().getPrimaryKeys(owner.profile, owner.table.getSchema(), owner.table.getName());
        } catch (SQLException ex) {
            // SQLException leaves unwrapped and comes back from get() inside ExecutionException,
            // which done only prints.
            throw sneakyThrow(ex);
        }
    }

    @Override
    protected void done() {
        try {
            owner.showResults(owner.tabs.primaryKeyPane, index, (ResultSet) get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
