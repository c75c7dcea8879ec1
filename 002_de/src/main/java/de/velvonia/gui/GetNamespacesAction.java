/*
 * SqlTask that reads the namespaces from the server's cache manager, stores them on the Server and
 * returns the server's string form of them.
 */
package de.velvonia.gui;

import task.SqlTask;

import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

class GetNamespacesAction
extends SqlTask
{
    final Server server;
    final CacheServerFacade owner;

    GetNamespacesAction (CacheServerFacade owner, Server server)
    {
        this.owner = owner;
        this.server = server;
    }

    @Override
    public Object execute()
    {
        Namespace[] namespaces= owner.getCacheManager(server).getNamespaces();

        // Must come before the next line so that the returned string reflects this fetch.
        server.setNamespaces(namespaces);
        return server.getNamespacesAsString();

    }
}
