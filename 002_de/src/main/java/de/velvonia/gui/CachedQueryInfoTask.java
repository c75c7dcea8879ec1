package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

/**
 * A SqlTask that asks the facade's manager for the given server for the cached query details of
 * one schema and table.
 */
class CachedQueryInfoTask
        extends SqlTask
{
  final Server server;
  final String schema;
  final String table;

  final CacheServerFacade facade;
  CachedQueryInfoTask(CacheServerFacade facade, Server server, String schema, String table)
  {
    super();
    this.facade = facade;
    this.server = server;
    this.schema = schema;
    this.table = table;
  }

  @Override
  public Object execute() {
    // The result of the manager call is returned as the task result.
    return this.facade.getCacheManager(this.server).getCachedQueryInfoDetail(this.schema, this.table);
  }

}
