/*
 * Runs a query-to-table copy as a SqlTask. The facade's copyTableTo passes its select statement as
 * the map argument, which is stored as target and handed to queryToTable together with namespace
 * and table.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class QueryToTableTask extends SqlTask {
  final Server server;
  final String namespace;
  final String table;
  final String target;
  final CacheServerFacade owner;

  QueryToTableTask(CacheServerFacade owner, Server server, String namespace, String table, String map) {
    this.owner = owner;
    this.server = server;
    this.namespace = namespace;
    this.table = table;
    this.target = map;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).queryToTable(namespace, table, target);
  }
}
