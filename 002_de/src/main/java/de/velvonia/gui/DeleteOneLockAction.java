/*
 * SqlTask that removes the single lock named lockName through the server's cache manager and
 * returns whatever deleteOneLock reports, unchanged, as its result.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class DeleteOneLockAction
extends SqlTask
{
    final Server server;
    final String lockName;
    final CacheServerFacade owner;

    DeleteOneLockAction (CacheServerFacade owner, Server server, String lockName)
    {
        this.owner = owner;
        this.server = server;
        this.lockName = lockName;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).deleteOneLock(lockName);
    }
}
