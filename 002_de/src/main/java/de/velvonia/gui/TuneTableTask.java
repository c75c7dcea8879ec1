/*
 * Tunes one table of a namespace as a SqlTask. The namespace and table are fixed at construction,
 * and the server's cache manager is looked up through the facade only when execute runs.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class TuneTableTask extends SqlTask {
  final Server server;
  final String namespace;
  final String table;
  final CacheServerFacade owner;

  TuneTableTask(CacheServerFacade owner, Server server, String namespace, String table) {
    this.owner = owner;
    this.server = server;
    this.namespace = namespace;
    this.table = table;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).tuneTable(namespace, table);
  }
}
