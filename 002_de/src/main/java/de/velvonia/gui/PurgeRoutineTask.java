/*
 * A SqlTask that calls purgeForRoutine for one routine and error text through the facade's manager
 * for the server.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class PurgeRoutineTask
        extends SqlTask
{
  final Server server;
  final String routine;
  final String error;

  final CacheServerFacade facade;
  PurgeRoutineTask(CacheServerFacade facade, Server server, String routine, String error)
  {
    super();
    this.facade = facade;
    this.server = server;
    this.routine = routine;
    this.error = error;
  }

  @Override
  public Object execute() {
    // The routine and error strings are passed through unchanged.
    return this.facade.getCacheManager(this.server).purgeForRoutine(this.routine, this.error);
  }

}
