/*
 * Reads the variables of the process whose id is given at construction as a SqlTask. The server's
 * cache manager is resolved through the facade at execute time.
 */
package de.velvonia.gui;

import worker.SqlTask;

import de.ixdb.cachemonitor.config.Server;

class ProcessVariablesTask extends SqlTask {
  final Server server;
  final String procId;
  final CacheServerFacade owner;

  ProcessVariablesTask(CacheServerFacade owner, Server server, String procId) {
    this.owner = owner;
    this.server = server;
    this.procId = procId;
  }

  @Override
  public Object execute() {
    return owner.getCacheManager(server).getProcessVariables(procId);
  }
}
