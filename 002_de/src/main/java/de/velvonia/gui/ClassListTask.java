package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

/**
 * A SqlTask that fetches the class list of a server through the facade's manager for that server.
 */
class ClassListTask
        extends SqlTask
{
  final Server server;
  final String schema;

  final CacheServerFacade facade;
  ClassListTask(CacheServerFacade facade, Server server, String search)
  {
    super();
    this.facade = facade;
    this.server = server;
    // The search text is kept in the field named schema and passed on to getClassList.
    this.schema = search;
  }

  @Override
  public Object execute() {
    return this.facade.getCacheManager(this.server).getClassList(this.schema);
  }

}
