/*
 * SqlTask that calls getExclusivConnection on the server's cache manager with the supplied
 * connection and schema and returns the result unchanged. The supplied connection is only passed
 * through here.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;

class GetExclusiveConnectionAction
extends SqlTask
{
    final Server server;
    final Connection connection;
    final String schema;
    final CacheServerFacade owner;

    GetExclusiveConnectionAction(CacheServerFacade owner, Server server, Connection connection, String schema)
    {
        this.owner = owner;
        this.server = server;
        this.connection = connection;
        this.schema = schema;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getExclusivConnection(connection, schema);
    }
}
