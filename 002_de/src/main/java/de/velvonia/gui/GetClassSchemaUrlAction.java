/*
 * SqlTask that asks the server's cache manager for the class schema URL of schema and table, then
 * returns that value unchanged as the task result.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetClassSchemaUrlAction
extends SqlTask
{
    final Server server;
    final String schema;
    final String table;
    final CacheServerFacade owner;

    GetClassSchemaUrlAction (CacheServerFacade owner, Server server, String schema, String table)
    {
        this.owner = owner;
        this.server = server;
        this.schema = schema;
        this.table = table;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getClassSchemaURL(schema, table);
    }
}
