/*
 * Reads the calculated selectivity of one column as a SqlTask. Namespace, table and column are
 * fixed at construction, and the server's manager is resolved through the facade only when execute
 * runs.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class FieldCalcSelectivityTask extends SqlTask {
  final Server server;
  final String namespace;
  final String table;
  final String column;
  final CacheServerFacade owner;

  FieldCalcSelectivityTask(CacheServerFacade owner, Server server, String namespace, String table, String column) {
    this.owner = owner;
    this.server = server;
    this.namespace = namespace;
    this.table = table;
    this.column = column;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).getFieldCalcSelectivity(namespace, table, column);
  }
}
