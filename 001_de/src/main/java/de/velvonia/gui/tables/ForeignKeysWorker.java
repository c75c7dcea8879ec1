/*
 * Background worker that reads a table's imported and exported foreign keys through JDBC
 * DatabaseMetaData. On the Swing thread it fills the two grids of the owner's references tab.
 * doInBackground returns both result sets in a two-element array, and done unpacks them in the
 * same order. owner.tabLoaded[index] records whether the tab was filled before; it is set once
 * both grids have been filled the first time.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;

class ForeignKeysWorker extends CancellableWorker {

    final int index;
    final TableDetailsPanel owner;
    
    ForeignKeysWorker (TableDetailsPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    protected Object doInBackground() {
        try {
            DatabaseMetaData meta = owner.getConnection().getMetaData();
            // The profile value is passed as the JDBC catalog argument, with schema and table name
            // taken from the owner's table.
            ResultSet rs1 = meta.getImportedKeys(owner.profile, owner.table.getSchema(), owner.table.getName());
            ResultSet rs2 = meta.getExportedKeys(owner.profile, owner.table.getSchema(), owner.table.getName());
            return new Object[] {rs1, rs2};
        } catch (SQLException ex) {
            // SQLException is checked, so it is rethrown unwrapped. It then comes back from get()
            // inside ExecutionException.
            throw sneakyThrow(ex);
        }
    }

    @Override
    protected void done() {
        try {
            Object[] results = (Object[]) get();
            ResultSet rs1 = (ResultSet) results[0];
            ResultSet rs2 = (ResultSet) results[1];
            // Once the tab has been loaded, the two-argument form with false is used. The flag is
            // set only after the exported keys are shown, so both grids see the same first-load
            // state.
            if (owner.tabLoaded[index]) {
                owner.tabs.referencesPane.importedKeys.setResultSet(rs1, false);            
            } else {
                owner.tabs.referencesPane.importedKeys.setResultSet(rs1);            
            }
            if (owner.tabLoaded[index]) {
                owner.tabs.referencesPane.exportedKeys.setResultSet(rs2, false);            
            } else {
                owner.tabs.referencesPane.exportedKeys.setResultSet(rs2);            
                owner.tabLoaded[index] = true;
            }
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    // rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at runtime and the original exception propagates.
        // The RuntimeException return type lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }
}
