/*
 * SqlTask that returns the detail the server's cache manager reports for the lock named lockName,
 * passing the name in and the result out unchanged.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetLockDetailAction
extends SqlTask
{
    final Server server;
    final String lockName;
    final CacheServerFacade owner;

    GetLockDetailAction (CacheServerFacade owner, Server server, String lockName)
    {
        this.owner = owner;
        this.server = server;
        this.lockName = lockName;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getLockDetail(lockName);
    }
}
