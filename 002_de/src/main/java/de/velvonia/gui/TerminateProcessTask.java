/*
 * A SqlTask that terminates one process on a server, identified by its process id text, through
 * the facade's manager.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class TerminateProcessTask
        extends SqlTask
{
  final Server server;
  final String processId;

  final CacheServerFacade facade;
  TerminateProcessTask(CacheServerFacade facade, Server server, String processId)
  {
    super();
    this.facade = facade;
    this.server = server;
    this.processId = processId;
  }

  @Override
  public Object execute() {
    // The id is passed as a string, unchanged.
    return this.facade.getCacheManager(this.server).terminateProcess(this.processId);
  }

}
