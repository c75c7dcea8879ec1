/*
 * A SqlTask that reads constraints for a schema and table through the facade's manager for the
 * server.
 */
package de.velvonia.gui;

import tasks.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class ConstraintsTask
        extends SqlTask
{
  final Server server;
  final String schema;
  final String table;
  final String constraint;

  final CacheServerFacade facade;
  ConstraintsTask(CacheServerFacade facade, Server server, String schema, String table, String constraint)
  {
    super();
    this.facade = facade;
    this.server = server;
    this.schema = schema;
    this.table = table;
    this.constraint = constraint;
  }

  @Override
  public Object execute() {
    // Schema, table and constraint are passed in the order the constructor received them.
    return this.facade.getCacheManager(this.server).getConstraints(this.schema, this.table, this.constraint);
  }

}
