/*
 * SqlTask that turns PTools off for the given server by calling disablePTools on the cache manager
 * the facade supplies; execute returns null.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class DisablePToolsAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    DisablePToolsAction(CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).disablePTools();
        return null;
    }
}
