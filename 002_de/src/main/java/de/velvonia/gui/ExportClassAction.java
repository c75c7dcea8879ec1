/*
 * SqlTask that exports the class for schema and table to file through the server's cache manager
 * and returns exportClass's result as is. The file is only passed on; this class neither checks
 * nor creates it.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.io.File;

class ExportClassAction
extends SqlTask
{
    final Server server;
    final File file;
    final String schema;
    final String table;
    final CacheServerFacade owner;

    ExportClassAction (CacheServerFacade owner, Server server, File file, String schema, String table)
    {
        this.owner = owner;
        this.server = server;
        this.file = file;
        this.schema = schema;
        this.table = table;
    }

    @Override
    public Object execute()
    {
        return owner.getCacheManager(server).exportClass(file, schema, table);
    }
}
