/*
 * A SqlTask that reads triggers for a schema and table through the facade's manager for the
 * server.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class TriggersTask
        extends SqlTask
{
  final Server server;
  final String schema;
  final String table;
  final String trigger;

  final CacheServerFacade facade;
  TriggersTask(CacheServerFacade facade, Server server, String schema, String table, String trigger)
  {
    super();
    this.facade = facade;
    this.server = server;
    this.schema = schema;
    this.table = table;
    this.trigger = trigger;
  }

  @Override
  public Object execute() {
    // Schema, table and trigger are passed in constructor order, and the manager's result is
    // returned.
    return this.facade.getCacheManager(this.server).getTriggers(this.schema, this.table, this.trigger);
  }

}
