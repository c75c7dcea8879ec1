/*
 * Reads the cached query info of one namespace as a SqlTask. The manager is looked up through the
 * facade only when execute runs, so a rebuilt manager is used.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class CachedQueriesTask extends SqlTask {
  final Server server;
  final String namespace;
  final CacheServerFacade owner;

  CachedQueriesTask(CacheServerFacade owner, Server server, String namespace) {
    this.owner = owner;
    this.server = server;
    this.namespace = namespace;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).getCachedQueryInfo(namespace);
  }
}
