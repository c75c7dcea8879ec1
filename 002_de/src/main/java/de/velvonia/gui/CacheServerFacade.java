/*
 * Routes GUI requests about a database server to a per-server ICacheManager, either calling the
 * manager directly or wrapping the work in a task object that receives this facade and runs
 * through TaskRunner.run, whose result is cast to the expected type. Most wrapped calls are
 * bracketed by setStatusText, which saves the current label text, shows new text and calls
 * setBusy(true), and by a closing setBusy(false). That pair keeps a nesting depth, so a nested
 * call restores the outer status text and only the outermost call resets the progress bar, cursor
 * and label. Managers are created lazily by getCacheManager, cached per Server, replaced when the
 * server is marked dirty, and closed together by closeAllManagers. Namespace and schema lists are
 * cached in the server configuration and saved through MainController whenever they are fetched.
 */
package de.velvonia.gui;

import worker.TaskRunner;

import de.velvonia.db.model.TriggerDefinition;
import de.velvonia.core.AppContext;
import de.velvonia.core.ICacheManager;
import de.velvonia.gui.dbtools.LicenseManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Cursor;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.SneakyThrows;

public final class CacheServerFacade {

  /**
   * Server to ICacheManager cache; filled only by getCacheManager, emptied by closeAllManagers,
   * and lookups rely on Server's equals and hashCode as HashMap keys.
   */
  Map serverManagers = new HashMap();

  private JProgressBar progressBar = null;
  private Window parentWindow;
  private JLabel statusLabel;
  private LicenseManager accessChecker;
  /**
   * True while the progress bar is indeterminate and the window shows the wait cursor; guards
   * setBusy so these UI changes happen once per outermost busy period.
   */
  private boolean busy = false;
  /**
   * Number of setBusy(true) calls not yet matched by setBusy(false); values above 1 mean a wrapped
   * call is running inside another.
   */
  private int busyDepth = 0;
  /**
   * Label texts displaced by setStatusText, popped back by setBusy(false) while an outer call is
   * still busy.
   */
  private Stack statusHistory = new Stack();

  /**
   * create a new instance of CacheServerFacade
   */
  CacheServerFacade(Window parent, JProgressBar progressBar, JLabel statusLabel, LicenseManager accessChecker) {
    // All four references are used without null checks: the label, progress bar and window by
    // setStatusText and setBusy, and the license manager by checkAccess before any server
    // connection.
    this.progressBar = progressBar;
    this.parentWindow = parent;
    this.statusLabel = statusLabel;
    this.accessChecker = accessChecker;
  }

  public void closeAllManagers() {
    // Each cached manager is closed first; the map is cleared only after the loop, so the next
    // getCacheManager call for any server builds a fresh manager.
    Iterator i = serverManagers.keySet().iterator();
    while (i.hasNext()) {
      Server server = (Server)i.next();
      ICacheManager manager = (ICacheManager) serverManagers.get(server);
      manager.close();
    }
    serverManagers.clear();
  }

  public void startCache(Server server) {
    // Direct delegations like this one run on the calling thread with no status text and no busy
    // cursor, unlike the TaskRunner-wrapped methods.
    getCacheManager(server).startCache();
  }

  public void stopCache(Server server) {
    getCacheManager(server).stopCache();
  }

  public String getSourceCode(Server server, String routineName, String namespace) {
    return getCacheManager(server).getSourceCode(routineName, namespace);
  }

  public ResultSet executeQuery(Server server, String sql) {
    // setStatusText raises the busy depth here; the setBusy(false) below lowers it again, but it
    // is reached only if TaskRunner.run returns normally.
    setStatusText("connecting server: " + server.getLogicalName());
    ResultSet rs =  (ResultSet)TaskRunner.run(new QueryTask(this, server, sql));
    setBusy(false);
    return rs;
  }

  public Connection openConnection(Server server, String namespace) {
    setStatusText("connecting server: " + server.getLogicalName());
    Connection conn = (Connection)TaskRunner.run(new ConnectionTask(this, server, namespace));
    setBusy(false);
    return conn;
  }

  public Connection getConnection(Server server, String namespace) {
    setStatusText("connecting server: " + server.getLogicalName());
    // Calls the manager directly rather than through TaskRunner, yet still brackets the call with
    // status text and busy state.
    Connection conn = getCacheManager(server).getConnection(namespace);
    setBusy(false);
    return conn;
  }

  public void disconnect(Server server) {
    getCacheManager(server).disconnect();
  }

  public String getExecutionPlan(Server server, Connection conn, String selectStmt, String views) {
    setStatusText("read execution plan");
    String  plan = (String)TaskRunner.run(new ExecutionPlanAction(this, server, conn, selectStmt, views));
    setBusy(false);
    return plan;
  }

  public String startMonitorService(Server server) {
    return getCacheManager(server).startMonitorService();
  }

  public String stopPatrol(Server server) {
    return getCacheManager(server).stopPatrol();
  }

  public Connection reconnect(Server server, Connection conn, String namespace) {
    setStatusText("connecting server: " + server.getLogicalName());
    // The existing connection and namespace are handed to the action; whatever connection the
    // action returns is passed back, which may differ from conn.
    Connection result = (Connection)TaskRunner.run(new GetExclusiveConnectionAction(this, server, conn, namespace));
    setBusy(false);
    return result;
  }

  public String getServerInfos(Server server) {
    setStatusText("retrieve serverinfos: " + server.getLogicalName());
    String serverInfos =  (String)TaskRunner.run(new GetServerInfoAction(this, server));
    setBusy(false);
    return serverInfos;
  }

  /*
   *  fetches the namespaces from the server and stores the fetch time in the server configuration
   */
  public List fetchNamespacesFromServer(Server server) {
    setStatusText("retrieve namespaces from server: " + server.getLogicalName());
    List result = (List)TaskRunner.run(new GetNamespacesAction(this, server));
    // The fetch time is recorded only after the action returns, and the whole server configuration
    // is then saved so the timestamp persists.
    server.setCachetimestamp(new Date(System.currentTimeMillis()));
    MainController.getInstance().serverConfig.save();
    setBusy(false);
    return result;
  }

  /*
   * returns the namespace names (as list) cached in the server configuration,
   * fetching them from the server when none are cached yet
   */
  public List getNamespaces(Server server) {
    if (server == null) {
      // A null server yields the shared immutable empty list, so callers must not add to the
      // result.
      return Collections.EMPTY_LIST;
    }
    List entries = server.getNamespacesAsString();
    // A null or empty cached list both count as not cached, so a server with no namespaces
    // triggers a fetch on every call.
    if (null != entries && entries.size() > 0) {
      return entries;
    } else {
      // The returned list of the fetch is ignored; the result is read again from the server
      // configuration after fetchNamespacesFromServer and its save.
      fetchNamespacesFromServer(server);
      return server.getNamespacesAsString();
    }
  }

  /*
   * returns the namespaces of the server as a resultset
   */
  public ResultSet fetchNamespaces(Server server) {
    setStatusText("retrieve namespaces from server: " + server.getLogicalName());
    ResultSet rs = (ResultSet)TaskRunner.run(new GetNamespacesAsRsAction(this, server));
    setBusy(false);
    return rs; 
  }

  public ResultSet fetchViews(Server server, String namespace, String table) {
    setStatusText("fetch views from server: " + server.getLogicalName());
    ResultSet views = (ResultSet)TaskRunner.run(new GetSqlViewSourceAction(this, server, namespace, table));

    setBusy(false);
    return views;
  }

  public ResultSet fetchColumns(Server server, String namespace, String table, String schema) {
    setStatusText("fetch columns from server: " + server.getLogicalName());
    ResultSet columns = (ResultSet)TaskRunner.run(new GetTableFieldsAction(this, server, namespace, table, schema));
    setBusy(false);
    return columns;
  }

  public ResultSet fetchIndexes(Server server, String namespace, String table, String schema) {
    setStatusText("fetch indexes from server: " + server.getLogicalName());
    ResultSet indexes = (ResultSet)TaskRunner.run(new IndexesTask(this, server, namespace, table, schema));
    setBusy(false);
    return indexes;
  }

  public ResultSet fetchCalcSelectivity(Server server, String namespace, String table, String column) {
    setStatusText("fetch calculated column selectivity from server: " + server.getLogicalName());
    ResultSet selectivity = (ResultSet)TaskRunner.run(new FieldCalcSelectivityTask(this, server, namespace, table, column));
    setBusy(false);
    return selectivity;
  }

  public ResultSet fetchCurrentSelectivity(Server server, String namespace, String table, String column) {
    setStatusText("fetch current column selectivity from server: " + server.getLogicalName());
    ResultSet selectivity = (ResultSet)TaskRunner.run(new FieldCurrentSelectivityTask(this, server, namespace, table, column));
    setBusy(false);
    return selectivity;
  }

  public ResultSet getRoutineList(Server server, String namespace) {
    return getCacheManager(server).getRoutineList(namespace);
  }

  public ResultSet fetchCachedQueries(Server server, String namespace) {
    // The status text is concatenated without a separator before the server's logical name.
    setStatusText("fetch cached queries from server" + server.getLogicalName());
    ResultSet result = (ResultSet)TaskRunner.run(new CachedQueriesTask(this, server, namespace));
    setBusy(false);
    return result;
  }

  /**
   * returns the schema names of a namespace as list, cached in the server configuration
   *
   * @param server current server
   * @param namespace current namespace for which schema are handled
   * @return list of schema
   */
  public List getSchemas(Server server, String namespace) {
    // Same null-server rule as getNamespaces: the immutable empty list, with no fetch and no busy
    // state.
    if (null == server) {
      return Collections.EMPTY_LIST;
    }
    // Called only for its side effect of making sure the namespaces are cached before the
    // namespace is looked up by name.
    getNamespaces(server);
    Namespace ns = server.getNamespace(namespace);
    // A namespace name unknown to the server configuration gives an empty list rather than a
    // fetch.
    if (ns == null) {
      return Collections.EMPTY_LIST;
    }
    // Only a null schema list counts as not fetched; unlike namespaces, an empty list is kept as a
    // valid cached answer. For example, a namespace whose fetch returned no schemas is not fetched
    // again.
    if (null == ns.getSchemas()) {
      // The fetched list is stored on the Namespace object and the configuration is saved at once,
      // so later calls return it without a server round trip.
      ns.setSchemas(fetchSchemas(server, namespace));
      MainController.getInstance().serverConfig.save();
    }
    return ns.getSchemas();
  }

  public List fetchSchemas(Server server, String namespace) {
    setStatusText("fetch schemas from server: " + server.getLogicalName());
    List schemas = (List)TaskRunner.run(new SqlSchemasTask(this, server, namespace));
    setBusy(false);
    return schemas;
  }

  public ResultSet fetchProcessList(Server server) {
    setStatusText("fetch process list from server: " + server.getLogicalName());
    ResultSet result = (ResultSet)TaskRunner.run(new ProcessListTask(this, server));
    setBusy(false);
    return result;
  }

  public ResultSet readProcessVariables(Server server, String pid) {
    setStatusText("read variables for process " + pid);
    ResultSet result = (ResultSet)TaskRunner.run(new ProcessVariablesTask(this, server, pid));
    setBusy(false);
    return result;
  }

  public String tuneTable(Server server, String namespace, String table) {
    setStatusText("tuning table: " + table);
    String message = (String)TaskRunner.run(new TuneTableTask(this, server, namespace, table));
    setBusy(false);
    return message;
  }

  public String copyTableTo(Server server, String namespace, String table, String selectStmt) {
    setStatusText("copy table and data to: " + table );
    String msg = (String)TaskRunner.run(new QueryToTableTask(this, server, namespace, table, selectStmt));
    setBusy(false);
    return msg;
  }

  public String deleteCachedQueriesForTable(Server server, String namespace, String table) {
    setStatusText("delete cached queries for table: " + table);
    String result =  (String)TaskRunner.run(new PurgeTableTask(this, server, namespace, table));
    setBusy(false);
    return result;
  }

  public String deleteCachedQueryRoutine(Server server, String namespace, String routine) {
    setStatusText("delete cached query routine: " + routine);
    String result = (String)TaskRunner.run(new PurgeRoutineTask(this, server, namespace, routine));
    setBusy(false);
    return result;
  }

  public String dropTable(Server server, String namespace, String table) {
    setStatusText("dropping table: " + table);
    String result = (String)TaskRunner.run(new DropTableTask(this, server, namespace, table));
    setBusy(false);
    return result;
  }

  public String fetchCachedQueryInfos(Server server, String namespace, String routine) {
    setStatusText("fetch cached query infos for routine: " + routine);
    String info = (String)TaskRunner.run(new CachedQueryInfoTask(this, server, namespace, routine));
    setBusy(false);
    return info;
  }

  public String getCachedQueryInfoDetail(Server server, String cachedQueryName, String namespace) {
    return getCacheManager(server).getCachedQueryInfoDetail(cachedQueryName, namespace);
  }

  public String rebuildIndices(Server server, String namespace, String table) {
    setStatusText("rebuild indices for table: " + table);
    String info = (String)TaskRunner.run(new RebuildIndicesTask(this, server, namespace, table));
    setBusy(false);
    return info;
  }

  public String terminateProcess(Server server, String pid) {
    setStatusText("terminate process for pid: " + pid);
    String info = (String)TaskRunner.run(new TerminateProcessTask(this, server, pid));
    setBusy(false);
    return info;
  }

  public ResultSet fetchClasses(Server server, String namespace) {
    setStatusText("fetch classes from server: " + server.getLogicalName());
    ResultSet result = (ResultSet)TaskRunner.run(new ClassListTask(this, server, namespace));
    setBusy(false);
    return result;
  }

  public List fetchLocks(Server server) {
    setStatusText("fetch locks from server: " + server.getLogicalName());
    List lockItems = (List)TaskRunner.run( new LockItemsTask(this, server) );

    setBusy(false);
    return lockItems;
  }

  public ResultSet fetchTriggers(Server server, String namespace, String schema, String table) {
    setStatusText("fetch trigger for table: " + table);
    ResultSet trigger = (ResultSet)TaskRunner.run(new TriggersTask(this, server, namespace, schema, table));
    setBusy(false);
    return trigger;
  }

  public ResultSet fetchConstraints(Server server, String namespace, String schema, String table) {
    setStatusText("fetch constraints for table: " + table);
    ResultSet result = (ResultSet)TaskRunner.run(new ConstraintsTask(this, server, namespace, schema, table));
    setBusy(false);
    return result;
  }

  public ResultSet getProcedureInfo(Server server, String name, String namespace, String catalog) {
    return getCacheManager(server).getProcedureInfo(name, namespace, catalog);
  }

  public TriggerDefinition loadTrigger(Server server, Connection conn, String namespace, String table, String name) {
    setStatusText("load trigger " + name);
    TriggerDefinition td = (TriggerDefinition)TaskRunner.run(new LoadDbTriggerAction(this, server, conn, namespace, table, name));
    setBusy(false);
    return td;
  }

  public void createMappedTable(Server server, Connection conn, String table, String rowId) {
    // The label shows rowId in the Namespace position of the text, exactly as passed.
    setStatusText("create mapped table for Table:" + table + " on Server:" + server.getLogicalName() + " in Namespace:" + rowId);
    TaskRunner.run(new CreateMappedTableAction(this, server, conn, table, rowId));
    setBusy(false);
  }

  public String exportClass(File outputFile, Server server, String namespace, String className) {
    setStatusText("export class :" + className + " from Server:" + server.getLogicalName() + "\\Namespace:" + namespace);
    String msg = (String)TaskRunner.run(new ExportClassAction(this, server, outputFile, namespace, className));
    setBusy(false);
    return msg;
  }

  public String loadClassSchemaUrl(Server server, String namespace, String className) {
    setStatusText("load class _schema URL for class :" + className + " from Server:" + server.getLogicalName() + "\\Namespace:" + namespace);
    String msg = (String)TaskRunner.run(new GetClassSchemaUrlAction(this, server, namespace, className));
    setBusy(false);
    return msg;
  }

  public void importClass(File classfile, Server server, String namespace) {
    setStatusText("import class :" + classfile.getName() + " on Server:" + server.getLogicalName() + " into Namespace:" + namespace);
    TaskRunner.run(new ImportClassAction(this, server, classfile, namespace));
    setBusy(false);
  }


  public void compileClasses(String className, Server server, String namespace) {
    setStatusText("compiling class(es) :" + className + " on Server:" + server.getLogicalName() + "\\Namespace:" + namespace);
    TaskRunner.run(new CompileClassesAction(this, server, className, namespace));
    setBusy(false);
  }

  public void updateTableDesc(Server server, Connection conn, String namespace, String table, String description) {
    setStatusText("update table desc");
    TaskRunner.run(new UpdateTableDescAction(this, server, conn, namespace, table, description));
    setBusy(false);
  }

  public void updateColumnDesc(Server server, Connection conn, String namespace, String table, String column, String description) {
    setStatusText("update column desc");
    TaskRunner.run(new UpdateTableColumnDescAction(this, server, conn, namespace, table, column, description));
    setBusy(false);
  }

  public ResultSet fetchGlobalList(Server server, String namespace) {
    setStatusText("fetch global list from server: " + server.getLogicalName());
    ResultSet rs = (ResultSet)TaskRunner.run(new GetGlobalListAction(this, server, namespace));
    setBusy(false);
    return rs;
  }

  /**
   * Returns true whenever TaskRunner.run returns; the action's result is not inspected.
   */
  public boolean deleteLock(Server server, String lock) {
    setStatusText("deleting lock : " + lock);
    TaskRunner.run(new DeleteOneLockAction(this, server, lock));
    setBusy(false);
    return true;
  }

  public ResultSet fetchLockList(Server server) {
    setStatusText("fetch lock list from server: " + server.getLogicalName());
    ResultSet rs = (ResultSet)TaskRunner.run(new GetLocksAction(this, server));
    setBusy(false);
    return rs;
  }

  public ResultSet fetchLockDetails(Server server, String name) {
    setStatusText("fetch lock details from server: " + server.getLogicalName());
    ResultSet rs = (ResultSet)TaskRunner.run(new GetLockDetailAction(this, server, name));
    setBusy(false);
    return rs;
  }

  public ResultSet fetchAllLockDetails(Server server) {
    setStatusText("fetch lock details from server: " + server.getLogicalName());
    ResultSet rs = (ResultSet)TaskRunner.run(new GetPStatsAction(this, server));
    setBusy(false);
    return rs;
  }

  public void enablePToolsSqlStatistics(Server server) {
    setStatusText("enable PTools sql statistics");
    TaskRunner.run(new EnablePToolsAction(this, server));
    setBusy(false);
  }

  public void clearPToolsSqlStatistics(Server server) {
    setStatusText("clear PTools sql statistics");
    TaskRunner.run(new ClearPStatsAction(this, server));
    setBusy(false);
  }

  public void disablePToolsSqlStatistics(Server server) {
    setStatusText("disable PTools sql statistics");
    TaskRunner.run(new DisablePToolsAction(this, server));
    setBusy(false);
  }

  public void fetchClassInformation(Server server, String className, DefaultMutableTreeNode node) {
    setStatusText("fetching class information");
    TaskRunner.run(new FillClassInformationAction(this, server, className, node));
    setBusy(false);
  }

  public void connectToServer(Server server) throws CacheMonitorException {
    // The license check runs before setStatusText, so a refused connection throws without changing
    // the label or the busy depth.
    checkAccess(server);
    setStatusText("connecting to server");
    TaskRunner.run(new ConnectToServerAction(this, server));
    setBusy(false);
  }

  /**
   * Check if license allows connection to the given server
   *
   * @param server server
   * @throws CacheMonitorException exception
   */
  private void checkAccess(final Server server) throws CacheMonitorException {
    // Throws when a free license does not allow this server, or when a standard license is past
    // its seat limit for it; a license that is neither free nor standard passes. For example,
    // isFree true with isServerAllowed false throws the license-limit message.
    if ( ( accessChecker.isFree() && !accessChecker.isServerAllowed(server) ) ||
         ( accessChecker.isStandard() && ( !accessChecker.isWithinSeatLimit(server)) ) ) {
      throw new CacheMonitorException(ResourceStrings.getLicenseLimitMessage());
    }
  }

  public void setStatusText(String text) {
    // Only a non-empty current text is pushed, so at the outermost level, where the label was
    // cleared, nothing is saved.
    String labelText = statusLabel.getText();
    if (labelText != null && labelText.length() > 0) {
      statusHistory.add(labelText);
    }
    statusLabel.setText(text);
    // Every call raises the busy depth, so each setStatusText must be matched by one
    // setBusy(false).
    setBusy(true);
  }

  /**
   * Trace: outer call A sets text "a" (depth 1, wait cursor on); nested call B pushes "a" and
   * shows "b" (depth 2, early return). B's setBusy(false) lowers depth to 1, pops "a" back onto
   * the label and returns. A's setBusy(false) lowers depth to 0, stops the progress bar, restores
   * the default cursor and clears the label.
   */
  public void setBusy(boolean busy) {
    if (busy) {
      ++busyDepth;
      if (busyDepth > 1) {
        // Nested calls skip the UI work because the outermost call already switched to the busy
        // look.
        return;
      }
      if (!this.busy) {
        progressBar.setIndeterminate(busy);
        parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.busy = busy;
      }
    }
    else {
      // The depth is lowered only while busy, so setBusy(false) when idle leaves the depth at 0
      // and changes nothing.
      if (this.busy) {
        --busyDepth;
      }
      // nested call still running: restore its status text
      if (busyDepth > 0) {
        String oldText = null;
        try {
          // The stack can be empty when a nested call started while the label was empty; the
          // exception is printed and the label keeps the nested text.
          oldText = (String) statusHistory.pop();
        } catch (EmptyStackException ese) {
          ese.printStackTrace();
        }
        if (oldText != null && oldText.length() > 0) {
          statusLabel.setText(oldText);
        }
        return;
      }
      if (this.busy) {
        progressBar.setIndeterminate(busy);
        parentWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.busy = busy;
        statusLabel.setText("");
        // Resetting to 0 keeps the depth from staying wrong after an unmatched pair.
        busyDepth = 0;
      }
    }
  }

  /*
   * Gibt eine Instanz des CacheManagers für den übergebenen Server zurück
   */
  @SneakyThrows
  public ICacheManager getCacheManager(Server server) {
    // A dirty server that already has a manager loses its cache entry and its dirty flag, then
    // falls through to build a new manager. A server that is dirty before its first manager exists
    // keeps the flag, so its second call replaces the manager again.
    if (server.isDirty() && serverManagers.containsKey(server)) {
      serverManagers.remove(server);
      server.resetDirty();
    }
    else if (serverManagers.containsKey(server)) {
      return (ICacheManager)serverManagers.get(server);
    }

    try {
      ErrorMessageListener list = null;

      // A new RemoveServerListener is registered on the server each time a manager is created,
      // including replacements.
      server.addVersionChangedListener(new RemoveServerListener(this));
      list = new ErrorMessageListener(this);
      // The same ErrorMessageListener is given to the factory and registered on the created
      // manager.
      ICacheManager manager = AppContext.getInstance().createCacheManager(list, server);

      manager.addListener(list);
      manager.setVersion("2");
      // The manager is cached only after creation and setup succeed, so a failure leaves the map
      // unchanged and the next call retries.
      serverManagers.put(server, manager);
      return manager;
    }
    catch (Throwable t) {
      // Any Throwable is reported and rethrown unchanged; Lombok's @SneakyThrows lets checked
      // exceptions pass without being declared.
      ErrorReporter.reportException(t);
      throw t;
    }
  }

  public void deleteClass(Server server, String namespace, String clazz) {
    // Status text and busy bracketing follow the same pattern as the other wrapped calls.
    setStatusText("deleting class " + clazz + " on srv " + server.getLogicalName() + " namespace=" + namespace);
    TaskRunner.run(new DeleteClassAction(this, server, namespace, clazz));
    setBusy(false);
  }

  public String loadCpfFile(Server server) {
    setStatusText("load cpf file from server: " + server.getLogicalName());
    // The string produced by the action is returned as is.
    String file = (String)TaskRunner.run(new LoadCpfFileAction(this, server));
    setBusy(false);
    return file;
  }

  public ResultSet loadDatabaseList(Server server) {
    setStatusText("load database list from server: " + server.getLogicalName());
    // The database list comes back as the ResultSet produced by the action.
    ResultSet rs = (ResultSet)TaskRunner.run(new GetDatabaseListAction(this, server));
    setBusy(false);
    return rs;
  }
}
