/*
 * SqlTask that fetches the server's cache manager from the facade and calls connectToServer on it;
 * execute returns null, not a connection.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class ConnectToServerAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    ConnectToServerAction(CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).connectToServer();
        return null;
    }
}
