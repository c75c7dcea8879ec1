/*
 * SqlTask that loads the trigger triggerName on table in schema over the given connection through
 * the server's cache manager, and returns loadDBTrigger's result unchanged.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class LoadDbTriggerAction
extends SqlTask
{
    final Server server;
    /**
     * Passed straight through to the manager; this class itself neither opens nor closes it.
     */
    final Connection connection;
    final String schema;
    final String table;
    final String triggerName;
    final CacheServerFacade owner;

    LoadDbTriggerAction (CacheServerFacade owner, Server server, Connection connection, String schema, String table, String triggerName)
    {
        this.owner = owner;
        this.server = server;
        this.connection = connection;
        this.schema = schema;
        this.table = table;
        this.triggerName = triggerName;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).loadDBTrigger(connection, schema, table, triggerName);
    }
}
