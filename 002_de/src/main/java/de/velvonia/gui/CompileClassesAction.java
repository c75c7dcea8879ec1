/*
 * SqlTask that asks the facade for the server's cache manager and has it compile the classes given
 * by schema and name; execute returns null, so callers get no result value.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class CompileClassesAction
extends SqlTask
{
    final Server server;
    final String schema;
    final String name;
    final CacheServerFacade owner;

    CompileClassesAction (CacheServerFacade owner, Server server, String schema, String name)
    {
        this.owner = owner;
        this.server = server;
        this.schema = schema;
        this.name = name;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).compileClasses(schema, name);
        return null;
    }
}
