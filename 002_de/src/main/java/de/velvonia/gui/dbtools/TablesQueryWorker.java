/*
 * SqlTask that reads JDBC metadata from the owner's connection and returns a ResultSet of every
 * view when the owner is in ddlMode, or of every table otherwise.
 */
package de.velvonia.gui.dbtools;

import dbtask.SqlTask;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

class TablesQueryWorker extends SqlTask {

    final TableDetailPanel owner;

    /**
     * ctor
     *
     * @param aThis tabledetailpanel
     */
    TablesQueryWorker(final TableDetailPanel aThis) {
        super();

        this.owner = aThis;

    }

    /**
     * execute a Query
     *
     * @return the result
     * @throws SQLException on error
     */
    @Override
    public Object execute() throws SQLException {

        DatabaseMetaData md = this.owner.getConnection().getMetaData();

        // A null catalog, schema pattern and name pattern do not narrow the search, so every view
        // or table the connection can see is listed.
        if (this.owner.ddlMode) {
            return md.getTables(null, null, null, new String[] { "VIEW" });
        }
        return md.getTables(null, null, null, new String[] { "TABLE" });
    }
}
