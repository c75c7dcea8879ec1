/*
 * SqlTask that imports a class from file into schema through the server's cache manager. execute
 * returns null, so callers get no value back from the import.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Server;

import java.io.File;

class ImportClassAction
extends SqlTask
{
    final Server server;
    final File file;
    final String schema;
    final CacheServerFacade owner;

    ImportClassAction (CacheServerFacade owner, Server server, File file, String schema)
    {
        this.owner = owner;
        this.server = server;
        this.file = file;
        this.schema = schema;
    }

    @Override
    public Object execute()
    {
        owner.getCacheManager(server).importClass(file, schema);
        return null;
    }
}
