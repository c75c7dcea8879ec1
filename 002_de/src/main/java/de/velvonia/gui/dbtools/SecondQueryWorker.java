/*
 * SqlTask that, when execute is called, runs the SQL text held in the given StringBuilder on the
 * given Statement and returns the ResultSet as an Object. It closes neither, and changes to the
 * builder before execute change the query.
 */
package de.velvonia.gui.dbtools;

import dbtask.SqlTask;

import java.sql.SQLException;
import java.sql.Statement;

class SecondQueryWorker extends SqlTask {

    final Statement statement;
    final StringBuilder sql;

    final TableDetailPanel owner;

    SecondQueryWorker(final TableDetailPanel aThis, Statement statement, StringBuilder sql) {
        super();

        this.owner = aThis;
        this.statement = statement;
        this.sql = sql;

    }

    /**
     * execute a Query
     *
     * @return the result
     * @throws SQLException on error
     */
    @Override
    public Object execute() throws SQLException {
        return this.statement.executeQuery(this.sql.toString());
    }
}
