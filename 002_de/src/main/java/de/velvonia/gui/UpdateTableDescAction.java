/*
 * SqlTask that sets the description of table in schema, over the given connection, through the
 * server's cache manager. execute returns null, so the task gives callers no result value.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class UpdateTableDescAction
extends SqlTask
{
    final Server server;
    final Connection connection;
    final String schema;
    final String table;
    /**
     * The new text to store, passed through as given, with no length or null check in this class.
     */
    final String description;
    final CacheServerFacade owner;

    UpdateTableDescAction (CacheServerFacade owner, Server server, Connection connection, String schema, String table, String description)
    {
        this.owner = owner;
        this.server = server;
        this.connection = connection;
        this.schema = schema;
        this.table = table;
        this.description = description;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).updateTableDesc(connection, schema, table, description);
        return null;
    }
}
