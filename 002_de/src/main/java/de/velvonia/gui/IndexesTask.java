/*
 * Reads the indexes of one table as a SqlTask. Namespace, table and schema are passed to
 * getIndexes in that order, and the manager is looked up through the facade when execute runs.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class IndexesTask extends SqlTask {
  final Server server;
  final String namespace;
  final String table;
  final String schema;
  final CacheServerFacade owner;

  IndexesTask(CacheServerFacade owner, Server server, String namespace, String table, String schema) {
    this.owner = owner;
    this.server = server;
    this.namespace = namespace;
    this.table = table;
    this.schema = schema;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).getIndexes(namespace, table, schema);
  }
}
