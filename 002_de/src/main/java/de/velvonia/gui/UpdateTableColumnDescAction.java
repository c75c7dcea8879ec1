/*
 * SqlTask that sets the description of one column of table in schema, over the given connection,
 * through the server's cache manager. execute returns null, so the task gives callers no result
 * value.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class UpdateTableColumnDescAction
extends SqlTask
{
    final Server server;
    final Connection connection;
    final String schema;
    final String table;
    final String column;
    /**
     * The new text to store, passed through as given, with no length or null check in this class.
     */
    final String description;
    final CacheServerFacade owner;

    UpdateTableColumnDescAction (CacheServerFacade owner, Server server, Connection connection, String schema, String table, String column, String description)
    {
        this.owner = owner;
        this.server = server;
        this.connection = connection;
        this.schema = schema;
        this.table = table;
        this.column = column;
        this.description = description;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).updateTableColumnDesc(connection, schema, table, column, description);
        return null;
    }
}
