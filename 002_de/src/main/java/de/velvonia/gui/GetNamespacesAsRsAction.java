/*
 * SqlTask that returns getNamespacesAsRS from the server's cache manager. Unlike
 * GetNamespacesAction, it leaves the Server object unchanged.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetNamespacesAsRsAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    GetNamespacesAsRsAction (CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getNamespacesAsRS();
    }
}
