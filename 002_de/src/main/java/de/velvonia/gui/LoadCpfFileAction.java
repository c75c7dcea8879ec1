/*
 * SqlTask that returns whatever loadCpfFile produces on the cache manager the facade holds for its
 * server.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class LoadCpfFileAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    LoadCpfFileAction(CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).loadCpfFile();
    }
}
