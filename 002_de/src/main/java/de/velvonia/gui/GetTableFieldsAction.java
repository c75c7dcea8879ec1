/*
 * SqlTask that returns the fields of table in schema as listed by the server's cache manager. All
 * three strings are passed through without any checking in this class.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class GetTableFieldsAction
extends SqlTask
{
    final Server server;
    final String schema;
    final String table;
    /**
     * Handed to getTableFields as is; this class gives it no meaning of its own.
     */
    final String filter;
    final CacheServerFacade owner;

    GetTableFieldsAction (CacheServerFacade owner,
                          Server server,
                          String schema, String table,
                          String filter)
    {
        this.owner = owner;
        this.server = server;
        this.schema = schema;
        this.table = table;
        this.filter = filter;
    }

    @Override
    public Object execute() {
        return owner.getCacheManager(server).getTableFields(schema, table, filter);
    }
}
