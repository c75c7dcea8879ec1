/*
 * SqlTask that creates a mapped table for schema and table through the server's cache manager,
 * using the JDBC connection captured at construction; execute returns null.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class CreateMappedTableAction
extends SqlTask
{
    final Server server;
    /**
     * Passed straight through to the manager; this class itself neither opens nor closes it.
     */
    final Connection connection;
    final String schema;
    final String table;
    final CacheServerFacade owner;

    CreateMappedTableAction (CacheServerFacade owner, Server server, Connection connection, String schema, String table)
    {
        this.owner = owner;
        this.server = server;
        this.connection = connection;
        this.schema = schema;
        this.table = table;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).createMappedTable(connection, schema, table);
        return null;
    }
}
