/*
 * SqlTask that turns PTools on for the given server by calling enablePTools on the cache manager
 * the facade supplies; execute returns null.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class EnablePToolsAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    EnablePToolsAction(CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).enablePTools();
        return null;
    }
}
