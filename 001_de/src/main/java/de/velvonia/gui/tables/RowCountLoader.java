/*
 * Background worker for the row count tab. doInBackground runs SELECT COUNT(*) on the table
 * through the panel's JDBC connection. On the event thread, done() then reads the single value,
 * stores it on the table, shows it in the count label and marks the tab as set up.
 */
package de.velvonia.gui.tables;

import java.sql.ResultSet;
import java.sql.Statement;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;

class RowCountLoader extends CancellableWorker {

    final TableDetailsPanel owner;
    final int tabIndex;

    RowCountLoader(TableDetailsPanel owner, int tabIndex) {
        this.owner = owner;
        this.tabIndex = tabIndex;
    }

    @Override
    protected Object doInBackground() {
        ResultSet resultSet = null;
        org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("load table row count", this);
        monitor.start();
        monitor.switchToIndeterminate();
        try {
            Statement statement = owner.getConnection().createStatement();
            StringBuilder builder = new StringBuilder("SELECT COUNT(*) AS RCnt FROM ");
            owner.appendQualifiedName(builder);
            resultSet = statement.executeQuery(builder.toString());
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            monitor.finish();
        }

        // If the query failed, null is returned; done() then ends in its catch block and leaves
        // the label and flags unchanged.
        return resultSet;
    }

    @Override
    protected void done() {
        try {
            ResultSet resultSet = (ResultSet) get();
            // -1 is kept when no row comes back; the panel's loadRowCount treats -1 as not yet
            // counted and queries again on the next visit.
            long rowcount = -1;
            if (resultSet.next()) {
                rowcount = resultSet.getLong(1);
            }

            owner.table.setRowcount(rowcount);

            owner.tabs.rowCountPane.countLabel.setText("" + rowcount);
            owner.tabLoaded[tabIndex] = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
