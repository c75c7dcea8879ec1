/*
 * Runs the data tab's query on a background thread. It configures a statement from the edit mode
 * toggle and the max rows and max chars fields, then selects every column of the current table
 * with the optional filter text. The result set goes to a new workbench.f.i, which backs a
 * workbench.gui.components.D installed in the data view. Progress appears on a ProgressHandle that
 * a QueryProgressListener also updates. cancel() and done() act on the two fields set during the
 * query.
 */
package de.velvonia.gui.tables;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import workbench.db.TableIdentifier;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;

class DataQueryWorker extends CancellableWorker {

    private workbench.f.i resultModel;
    private workbench.gui.components.D resultTable;
    final String whereClause;
    final TableDetailsPanel owner;

    DataQueryWorker(TableDetailsPanel owner, String whereClause) {
        this.owner = owner;
        this.whereClause = whereClause;
    }

    @Override
    protected Object doInBackground() {

        try {
            String name = owner.table != null ? owner.table.getQualifiedName() : "?";
            org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("loading " + name, this);
            monitor.start();
            monitor.switchToIndeterminate();
            try {
                // A limit of 0 stays in effect in edit mode and whenever the max rows field is
                // blank.
                int limit = 0;
                Statement statement;

                /**
                 * Check whether we should use an updatable scrollable cursor
                 */
                boolean isScrollable = owner.tabs.dataPane.editModeToggle.isSelected();

                // Edit mode needs a scrollable, updatable cursor, and in that case neither the row
                // limit nor the field size limit is applied.
                if (isScrollable) {
                    statement = owner.getConnection().createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                } else {

                    statement = owner.getConnection().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                    statement.setFetchDirection(ResultSet.FETCH_FORWARD);
                    try {
                        String text = owner.tabs.dataPane.maxRowsField.getText();
                        if (text != null && text.trim().length() > 0) {
                            // The parsing matches the panel's applyMaxRows: unparsable text resets
                            // the field to "200" and uses 200.
                            limit = Integer.parseInt(text);
                        }
                    } catch (Exception e) {
                        owner.tabs.dataPane.maxRowsField.setText("200");
                        limit = 200;
                    }

                    int maxFieldSize = 0;
                    try {
                        // A blank or unparsable max chars field gives 0, which JDBC treats as no
                        // field size limit.
                        maxFieldSize = Integer.parseInt(owner.tabs.dataPane.maxCharsField.getText());
                    } catch (Exception e) {
                        maxFieldSize = 0;
                    }

                    // For MySQL connections the row and field size limits are not set on the
                    // statement; the fetch size below still follows the limit.
                    if (!owner.isMysql) {

                        statement.setMaxRows(limit);
                        statement.setMaxFieldSize(maxFieldSize);
                    }

                }

                // Fetch size follows the limit but is capped at 100: a limit of 50 gives 50, a
                // limit of 500 gives 100, and 0 leaves the choice to the driver.
                if (limit < 100) {
                    statement.setFetchSize(limit);
                } else {
                    statement.setFetchSize(100);
                }

                StringBuilder query = new StringBuilder("SELECT ");
                query.append(" * FROM ");
                owner.appendQualifiedName(query);

                // The filter text is appended after WHERE unchanged, e.g. SELECT  * FROM
                // APP.ORDERS WHERE ID IN (1,2).
                if (whereClause != null && whereClause.trim().length() > 0) {
                    query.append(" WHERE ").append(whereClause);
                }

                ResultSet resultSet = statement.executeQuery(query.toString());
                this.resultModel = new workbench.f.i(resultSet, false, new QueryProgressListener(this, monitor), 0, owner.getWbConnection());
                TableIdentifier tid = new TableIdentifier(owner.table.getSchema(), owner.table.getName());
                resultModel.b(tid);
                this.resultTable = new workbench.gui.components.D(resultModel);
                this.resultTable.d(isScrollable);
                if (isScrollable) {
                    resultModel.R().a(owner.getWbConnection());
                }
                // This code runs on a worker thread, so the view's model is swapped on the event
                // thread; that call is queued before resultModel.a is given the result set.
                SwingUtilities.invokeLater(() -> owner.tabs.dataViewPane.setTableModel(resultTable));
                resultModel.a(resultSet);

                return null;
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                monitor.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean cancel() {

        // The model exists only once the query has returned, so cancelling earlier skips E() and
        // only cancels the worker.
        if (null != resultModel) {
            resultModel.E();
        }
        return super.cancel();
    }

    @Override
    protected void done() {
        // Runs on the event thread after the background work. With 25 rows it fires an insert for
        // rows 0 through 24; it fires nothing when the query failed or returned no rows.
        if (resultTable != null && resultTable.getRowCount() > 0) {
            resultTable.fireTableRowsInserted(0, resultTable.getRowCount() - 1);
        }
    }

}
