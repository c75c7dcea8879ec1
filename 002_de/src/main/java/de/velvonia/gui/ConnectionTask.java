/*
 * A SqlTask that opens a connection to one namespace of a server through the facade's manager.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

/**
 * Gets a connection to a namespace of the Server.
 */

class ConnectionTask
        extends SqlTask
{
  final Server server;
  final String namespace;

  final CacheServerFacade facade;
  ConnectionTask(CacheServerFacade facade, Server s, String namespace)
  {
    super();
    this.facade = facade;
    this.server = s;
    this.namespace = namespace;
  }

  @Override
  public Object execute()
  {
    // The returned connection object is the task's result.
    return this.facade.getCacheManager(this.server).getConnection(this.namespace);
  }

}
