/*
 * A SqlTask that fetches the lock items of one server through the facade's manager.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class LockItemsTask
        extends SqlTask
{
  final Server server;

  final CacheServerFacade facade;
  LockItemsTask(CacheServerFacade facade, Server server)
  {
    super();
    this.facade = facade;
    this.server = server;
  }

  @Override
  public Object execute() {
    // Needs only the server; the manager's lock list is the result.
    return this.facade.getCacheManager(this.server).getLockItems();
  }

}
