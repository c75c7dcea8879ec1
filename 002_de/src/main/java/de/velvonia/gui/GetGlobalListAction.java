/*
 * SqlTask that returns the global list the server's cache manager produces for pattern. The
 * pattern string is passed on as given, with no checking in this class.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetGlobalListAction
extends SqlTask
{
    final Server server;
    final String pattern;
    final CacheServerFacade owner;

    GetGlobalListAction (CacheServerFacade owner, Server server, String pattern)
    {
        this.owner = owner;
        this.server = server;
        this.pattern = pattern;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getGlobalList(pattern);
    }
}
