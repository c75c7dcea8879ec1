/*
 * Reads the server's process list as a SqlTask, looking up the server's cache manager through the
 * facade only when execute runs.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class ProcessListTask extends SqlTask {
  final Server server;
  final CacheServerFacade owner;

  ProcessListTask(CacheServerFacade owner, Server server) {
    this.owner = owner;
    this.server = server;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).getProcessList();
  }
}
