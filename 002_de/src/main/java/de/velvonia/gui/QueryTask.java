/*
 * Runs one SQL text as a SqlTask on the server's cache manager, which is looked up through the
 * facade only when execute runs.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class QueryTask extends SqlTask {
  final Server server;
  final String sql;
  final CacheServerFacade owner;

  QueryTask(CacheServerFacade owner, Server server, String sql) {
    this.owner = owner;
    this.server = server;
    this.sql = sql;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).executeQuery(sql);
  }
}
