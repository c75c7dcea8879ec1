/*
 * SqlTask that fetches the source of the SQL view viewName in schema from the server's cache
 * manager and returns it unchanged as the task result.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetSqlViewSourceAction
extends SqlTask
{
    final Server server;
    final String schema;
    final String viewName;
    final CacheServerFacade owner;

    GetSqlViewSourceAction(CacheServerFacade owner, Server server, String schema, String viewName)
    {
        this.owner = owner;
        this.server = server;
        this.schema = schema;
        this.viewName = viewName;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).getSourceOfSQLView(schema, viewName);
    }
}
