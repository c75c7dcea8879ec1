/*
 * SqlTask that deletes the class className in schema through the server's cache manager, which it
 * fetches from the facade on each execute call; execute returns null.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class DeleteClassAction
extends SqlTask
{
    final Server server;
    final String schema;
    final String className;;
    final CacheServerFacade owner;

    DeleteClassAction (CacheServerFacade owner, Server s, String schema, String className)
    {
        this.owner = owner;
        this.server = s;
        this.schema = schema;
        this.className = className;
    }

    @Override
    public Object execute() {
        owner.getCacheManager(server).deleteClass(schema, className);
        return null;
    }
}
