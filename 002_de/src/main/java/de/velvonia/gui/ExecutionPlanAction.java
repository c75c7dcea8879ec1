/*
 * SqlTask that gets the execution plan for schema and table from the server's cache manager over
 * the given JDBC connection and returns it unchanged. Its result type is whatever getExecutionPlan
 * returns.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class ExecutionPlanAction
extends SqlTask
{
    final Server server;
    final Connection connection;
    final String schema;
    final String table;
    final CacheServerFacade owner;

    ExecutionPlanAction (CacheServerFacade owner, Server server, Connection connection, String schema, String table)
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
        return owner.getCacheManager(server).getExecutionPlan(connection, schema, table);
    }
}
