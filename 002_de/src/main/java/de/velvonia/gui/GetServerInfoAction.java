/*
 * SqlTask that returns the server info reported by the cache manager belonging to the server
 * passed in as s.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetServerInfoAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    GetServerInfoAction (CacheServerFacade owner, Server s)
    {
        this.owner = owner;
        server = s;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getServerInfo();
    }
}
