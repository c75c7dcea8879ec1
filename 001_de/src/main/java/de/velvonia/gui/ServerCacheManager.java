/*
 * Gives the GUI one front over a database manager per server: most public methods fetch or lazily
 * build that manager through getManager and delegate to it, with @SneakyThrows letting checked
 * exceptions escape undeclared. Namespace lists are held in memory per server and, depending on
 * the server's caching strategy and the global "metadata.caching" setting, also as zipped
 * serialized files under the user's home in ~/.cm/metatmp, one folder per server. Schemas and
 * tables are loaded lazily onto Namespace objects and written back to disk in the background. A
 * nesting counter and a stack of status texts drive the wait cursor and status label across
 * showBusy and setBusy pairs.
 */
package de.velvonia.gui;

import de.velvonia.core.IDbManager;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.access.LicenseManager;
import de.velvonia.metaengine.schema.DBDatabaseFile;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTrigger;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.SneakyThrows;
import workbench.db.DbMetadata;

public final class ServerCacheManager {

    /**
     * Static, so it is shared by every instance; serverCacheDir puts one subfolder per server
     * under it.
     */
    static File cacheDir = new File(System.getProperty("user.home") + File.separator
            + ".cm" + File.separator + "metatmp");

    /**
     * Raw map from Server to IDbManager. Entries go when a server is dirty, when its version
     * changes, or when its manager is closed.
     */
    private Map dbManagers = new HashMap();

    private Window window;

    private JLabel statusLabel;

    private LicenseManager accessChecker;

    /**
     * True while the wait cursor is shown; set only on the first nested setBusy(true).
     */
    private boolean busy = false;

    /**
     * Counts open setBusy(true) calls so that only the outermost setBusy(false) clears the cursor
     * and status.
     */
    private int busyDepth = 0;

    /**
     * Status texts that showBusy replaced, popped back by inner setBusy(false) calls.
     */
    private Stack statusStack = new Stack();

    /**
     * In-memory namespace lists keyed by Server, filled by getNamespaces and cleared per server by
     * resetNamespaces or entirely by clearNamespaceCache.
     */
    private Map<Server, List<Namespace>> namespaceCache = new HashMap<>();

    /**
     * Read once at construction, so a later change to the setting has no effect on this instance.
     */
    private boolean cachingEnabled;

    ServerCacheManager(Window window, JLabel statusLabel, LicenseManager accessChecker) {
        this.window = window;
        this.statusLabel = statusLabel;
        this.accessChecker = accessChecker;
        // A missing setting counts as "true"; any other value, in any letter case, turns caching
        // off.
        this.cachingEnabled = MainController.getInstance().getSettings().getProperty("metadata.caching", "true").equalsIgnoreCase("true");
    }

    @SneakyThrows
    public void closeAll() {
        // Closes every manager and then clears the map; if one close throws, the exception
        // escapes, the remaining managers stay open and the map keeps all its entries.
        Iterator iterM = this.dbManagers.keySet().iterator();
        Server s;
        while (iterM.hasNext()) {
            s = (Server) iterM.next();
            ((IDbManager) this.dbManagers.get(s)).close();
        }
        this.dbManagers.clear();
    }

    @SneakyThrows
    public void closeManager(Server server) {
        IDbManager manager = (IDbManager) this.dbManagers.get(server);
        // The entry is removed only after close returns, so a failing close leaves the manager in
        // the map.
        if (null != manager) {
            manager.close();
            this.dbManagers.remove(server);
        }
    }

    @SneakyThrows
    public void startCache(Server server) {
        getManager(server).startCache();
    }

    @SneakyThrows
    public void stopCache(Server server) {
        getManager(server).stopCache();
    }

    @SneakyThrows
    public String getSourceCode(Server server, String namespace, String routine) {
        return getManager(server).getSourceCode(namespace, routine);
    }

    @SneakyThrows
    public String getSourceCodeForClass(Server server, String className, String namespaceName) {
        return getManager(server).getSourceCodeForClass(namespaceName, className);
    }

    @SneakyThrows
    public ResultSet executeQuery(Server server, String sql) {
        return getManager(server).executeQuery(sql);
    }

    @SneakyThrows
    public Connection getConnection(Server server, String namespaceName) {
        return getManager(server).getConnection(namespaceName);
    }

    /**
     * Returns the manager's shared connection, unlike the three-argument overload, which opens a
     * separate one.
     */
    public Connection openConnection(Server server, String namespaceName) {
        return getConnection(server, namespaceName);
    }

    /** Closes the given connection, if any, and opens a connection of its own to the namespace. */
    @SneakyThrows
    public Connection openConnection(Server server, Connection conn, String namespaceName) {
        // The old connection is closed before the new one is opened.
        if (conn != null) {
            conn.close();
        }
        return getExclusiveConnection(server, namespaceName);
    }

    @SneakyThrows
    public void disconnect(Server server) {
        getManager(server).disconnect();
    }

    @SneakyThrows
    public String getExecutionPlan(Server server, Connection conn, String namespaceName,
            String sql) {
        return getManager(server).getExecutionPlan(conn, namespaceName, sql);
    }

    @SneakyThrows
    public String startMonitorService(Server server) {
        return getManager(server).startMonitorService();
    }

    @SneakyThrows
    public String stopPatrol(Server server) {
        return getManager(server).stopPatrol();
    }

    @SneakyThrows
    public Connection getExclusiveConnection(Server server, String namespaceName) {
        // Asks the manager for the namespace's exclusive connection holder and returns the JDBC
        // connection inside it.
        return getManager(server).getExclusivConnection(namespaceName).getConnection();
    }

    @SneakyThrows
    public String getServerInfo(Server server) {
        return getManager(server).getServerInfo();
    }

    @SneakyThrows
    public DbMetadata getMetadata(Server server, String namespaceName) {
        return getManager(server).getMetadata(namespaceName);
    }

    public Namespace getNamespace(Server server, String namespaceName) {
        return findNamespace(server, namespaceName);
    }

    /**
     * Linear search that ignores letter case and returns the first match, or null when none
     * matches; it may trigger a load from disk or from the server through getNamespaces.
     */
    public Namespace findNamespace(Server server, String namespaceName) {
        Iterator iter = getNamespaces(server).iterator();
        Namespace ns;
        while (iter.hasNext()) {
            ns = (Namespace) iter.next();
            if (ns.getNamespaceName().equalsIgnoreCase(namespaceName)) {
                return ns;
            }
        }
        return null;
    }

    public List getNamespaces(Server server) {
        // With global caching off or the server set to DISABLED, each call fetches afresh from the
        // server and nothing is kept in memory or on disk.
        if (!cachingEnabled || server.getCachingStrategy() == Server.CachingStrategy.DISABLED) {
            return loadNamespacesFromServer(server);
        } else {
            // A memory hit returns the cached list object itself, so changes made by a caller show
            // up in later calls.
            if (this.namespaceCache.containsKey(server)) {
                return this.namespaceCache.get(server);
            }

            List namespaces = null;
            boolean fromCache = false;
            File dir = serverCacheDir(server);
            // Disk files are used only for ENABLED, or for GLOBAL_PARAMETER while global caching
            // is on; a strategy that passes neither test still keeps the server list in memory
            // below.
            if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                    (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
                // mkdir makes a single level, so cacheDir is created before the server folder; if
                // a parent higher up is missing, mkdir returns false, listFiles then returns null,
                // and the list is loaded from the server.
                if (!ServerCacheManager.cacheDir.exists()) {
                    ServerCacheManager.cacheDir.mkdir();
                }
                if (!dir.exists()) {
                    dir.mkdir();
                }

                // Matches the "<name>.namespace" files that this method writes below.
                File[] files = dir.listFiles((File pathname) -> {
                    if (pathname.getName().endsWith("namespace")) {
                        return true;
                    }
                    return false;
                });

                // A null or empty listing leaves fromCache false, which leads to a server load.
                if (files != null && files.length > 0) {
                    namespaces = new ArrayList();

                    boolean readError = false;
                    for (File file : files) {
                        try {
                            Namespace ns = readNamespaceFile(file);
                            namespaces.add(ns);
                        } catch(Exception ex) {
                            readError = true;
                            break;
                        }
                    }
                    // One unreadable file discards every cached file of this server.
                    // readNamespaceFile has already deleted the bad one, and the recursive call
                    // then finds no files and reloads from the server.
                    if (readError) {
                        // Delete corrupted cache files and initiate regular namespace read
                        for (File file : files) {
                            file.delete();
                        }

                        return getNamespaces(server);
                    } else {
                        fromCache = true;
                        this.namespaceCache.put(server, namespaces);
                    }
                }

            }
            // The server result is stored in memory even when it is not written to disk.
            if (!fromCache) {
                namespaces = loadNamespacesFromServer(server);

                this.namespaceCache.put(server, namespaces);

                if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                        (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
                    for (Object namespace1 : namespaces) {
                        Namespace namespace = (Namespace) namespace1;

                        try {
                            // For example, a namespace named USER goes to "<cacheDir>/<server
                            // hash>/USER.namespace". The absolute path is stored on the namespace
                            // so that NamespaceSaveTask can rewrite the same file later.
                            File target = new File(dir, namespace.getNamespaceName() + ".namespace");
                            namespace.setFilename(target.getAbsolutePath());

                            writeNamespaceFile(namespace, target);
                        } catch(Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            return namespaces;
        }
    }

    /** The names of the server's namespaces. */
    public List<String> getNamespaceNames(Server server) {
        // Names come in the order of getNamespaces, which for disk-cached lists is the order in
        // which listFiles returned the files.
        List<String> names = new ArrayList<>();
        for (Object namespace : getNamespaces(server)) {
            names.add(((Namespace) namespace).getNamespaceName());
        }
        return names;
    }

    /** The server's namespaces as a result set: name, availability and whether it is remote. */
    public ResultSet fetchNamespaces(Server server) {
        // Each row holds the name and two flags, for example {"USER", true, false}.
        List<Object[]> rows = new ArrayList<>();
        for (Object namespace1 : getNamespaces(server)) {
            Namespace namespace = (Namespace) namespace1;
            rows.add(new Object[] {namespace.getNamespaceName(), namespace.isAvailable(), namespace.isRemote()});
        }
        return toResultSet(new String[] {"Namespace", "Available", "Remote"}, rows);
    }

    @SneakyThrows
    private List loadNamespacesFromServer(Server server) {
        List namespaces;
        // With system namespaces turned off, the list holds just one namespace named after the
        // server's default, and the manager is not asked.
        if (server.isDontUseSYSNamespaces()) {
            namespaces = new ArrayList();
            Namespace namespace = new Namespace();
            namespace.setNamespaceName(server.getDefaultNamespace());
            namespaces.add(namespace);
        } else {
            Namespace[] namespacesArray = getManager(server).getNamespaces();
            // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and this
            // list is cached and shared.
            namespaces = new ArrayList(Arrays.asList(namespacesArray));
        }
        return namespaces;
    }

    @SneakyThrows
    private Namespace readNamespaceFile(File file) {
        try {
            // Reads only the first zip entry, which writeNamespaceFile fills with one serialized
            // Namespace; an archive with no entries yields null.
            try (ZipFile zipFile = new ZipFile( file )  ) {
                Enumeration entries = zipFile.entries();
                ZipEntry zipEntry;
                Namespace namespace = null;
                if (entries.hasMoreElements()) {
                    zipEntry = (ZipEntry) entries.nextElement();

                    InputStream is = zipFile.getInputStream(zipEntry);
                    // The object stream is not closed on its own; closing the ZipFile at the end
                    // of the try block closes the streams opened from it.
                    ObjectInputStream ois = new ObjectInputStream( is );
                    namespace = (Namespace) ois.readObject();
                    namespace.setFilename(file.getAbsolutePath());
                }
                return namespace;
            }
        } catch(Exception ex) {
            // Any failure, whether a bad archive, a bad object or a wrong cast, deletes the file
            // before the exception is rethrown, so the file is not read again.
            file.delete();

            throw ex;
        }
    }

    public void saveNamespaceAsync(Server server, Namespace namespace) {
        // Applies the same strategy test as getNamespaces, so nothing is written for servers whose
        // namespaces are not cached on disk.
        if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
            MainController.getInstance().getExecutor().submit(new NamespaceSaveTask(this, namespace));
        }
    }

    /**
     * Writes a zip with one entry, named after the namespace, that holds the namespace in Java
     * serialization; an IOException is printed and may leave a partial file, which the next read
     * deletes.
     */
    void writeNamespaceFile(Namespace namespace, File target) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target) ) ) {
            out.putNextEntry(new ZipEntry(namespace.getNamespaceName()));

            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(namespace);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    private File serverCacheDir(Server server) {
        // The server's hash code string is the folder name, so each server gets its own set of
        // namespace files.
        return new File(cacheDir, server.getHashCode());
    }

    /** The source of a view or table, named schema.name, one piece per row. */
    @SneakyThrows
    public ResultSet getSourceOfSQLView(Server server, String namespaceName, String viewName) {
        // A name like "SQLUser.Person" gives schema "SQLUser" and table "Person"; a name without a
        // dot has no second element, and the lookup then throws ArrayIndexOutOfBoundsException.
        String[] elements = viewName.split("\\.");
        DBTable view = findTable(getConnection(server, namespaceName), namespaceName, elements[0], elements[1]);
        return getManager(server).getSourceOfSQLView(namespaceName, view);
    }

    private static DBTable findTable(Connection conn, String namespaceName, String schema, String tableName)
            throws SQLException {
        return DBTable.getDBTable(conn.getMetaData(), namespaceName, schema, tableName, false);
    }

    public void loadCacheTableDetails(Server server, Namespace namespace) throws Exception {
        getManager(server).doBulkLoadTableDetails(namespace);
    }

    public List getViews(Server server, Namespace namespace) {
        return getSchemaObjects(server, namespace, true);
    }

    public List getTables(Server server, Namespace namespace) {
        return getSchemaObjects(server, namespace, false);
    }

    private List getSchemaObjects(Server server, Namespace namespace, boolean views) {
        // A null server yields the shared immutable empty list.
        if (null == server)
            return Collections.EMPTY_LIST;
        // Schemas are fetched once per namespace over the manager's shared connection and kept on
        // the namespace.
        if (null == namespace.getSchemas()) {
            namespace.setSchemas(DBSchema.getSchemaList(server, getConnection(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
        }
        // Table details are loaded only once; views and tables both come from that load.
        if (!namespace.areTablesLoaded()) {
            loadTableDetails(server, namespace);
        }
        if (views)
            return namespace.getViews();
        else
            return namespace.getTables();
    }

    @SneakyThrows
    public ResultSet getTableFields(Server server, String namespace,
                                    String schemaName, String tableName) {
        return getManager(server).getIntersystemsTableColumn(namespace, schemaName, tableName);
    }

    @SneakyThrows
    public ResultSet getIndexes(Server server, String namespace, String schemaName, String tableName) {
        return getManager(server).getIntersystemsIndexes(namespace, schemaName, tableName);
    }

    @SneakyThrows
    public ResultSet getFieldCalcSelectivity(Server server, String namespace,
                                             String schemaName, String tableName) {
        return getManager(server).getFieldSelectivity_Calculate(namespace, schemaName,
                tableName);
    }

    @SneakyThrows
    public ResultSet getFieldCurrentSelectivity(Server server, String namespace,
                                                String schemaName, String tableName) {
        return getManager(server).getFieldSelectivity_Saved(namespace, schemaName,
                tableName);
    }

    @SneakyThrows
    public List getRoutineList(Server server, String namespace, String routineLetter) {
        return getManager(server).getRoutineList(namespace, routineLetter);
    }

    @SneakyThrows
    public ResultSet getCachedQueryInfo(Server server, String namespace) {
        return getManager(server).getCachedQueryInfo(namespace);
    }

    public ResultSet getCachedQueries(Server server, String namespace) {
        return getCachedQueryInfo(server, namespace);
    }

    public List getSchemas(Server server, Namespace namespace) {
        if (null == server)
            return Collections.EMPTY_LIST;
        // Fetched only once per namespace and then saved in the background, so the disk cache
        // holds the schemas from then on.
        if (null == namespace.getSchemas()) {
            namespace.setSchemas(DBSchema.getSchemaList(server, getConnection(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
            saveNamespaceAsync(server, namespace);
        }
        return namespace.getSchemas();
    }

    @SneakyThrows
    public ResultSet getProcessList(Server server) {
        return getManager(server).getProcessList();
    }

    @SneakyThrows
    public ResultSet getProcessVariables(Server server, String processId) {
        return getManager(server).getProcessVariables(processId);
    }

    @SneakyThrows
    public String tuneTable(Server server, String namespaceName, String tableName) {
        // Passes null as the third argument to the manager.
        return getManager(server).tuneTable(namespaceName , tableName, null);
    }

    @SneakyThrows
    public String queryToTable(Server server, String namespacetName, String tableName,
                               String sql) {
        return getManager(server).queryToTable(namespacetName, tableName, sql);
    }

    @SneakyThrows
    public String purgeForTable(Server server, String namespaceName,
                                String tableName) {
        return getManager(server).delCachedQueries(namespaceName, tableName);
    }

    @SneakyThrows
    public String purgeForRoutine(Server server, String namespaceName,
                                  String routineName) {
        return getManager(server).delCachedQuery(namespaceName, routineName);
    }

    @SneakyThrows
    public String dropTable(Server server, String namespaceName,
                            String tableName) {
        return getManager(server).dropTable(namespaceName, tableName);
    }

    @SneakyThrows
    public String getCachedQueryInfoDetail(Server server, String namespaceName,
                                           String queryItem) {
        return getManager(server).getCachedQueryInfoDetail(namespaceName,
                queryItem);
    }

    @SneakyThrows
    public String rebuildIndices(Server server, String namespaceName,
                                 String tableName) {
        return (String) getManager(server).rebuildIndices(namespaceName,
                tableName);
    }

    @SneakyThrows
    public String terminateProcess(Server server, String processId) {
        return getManager(server).terminateProcess(processId);
    }

    @SneakyThrows
    public ResultSet getClassList(Server server, String namespaceName) {
        return getManager(server).getClassList(namespaceName);
    }

    @SneakyThrows
    public List getLockItems(Server server) {
        return getManager(server).getLockItems();
    }

    @SneakyThrows
    public ResultSet getTriggers(Server server, String namespaceName, String schema, String tableName) {
        return getManager(server).getTriggers(namespaceName, schema, tableName);
    }

    @SneakyThrows
    public ResultSet getConstraints(Server server, String namespaceName, String schema, String tableName) {
        return (ResultSet) getManager(server).getConstraints(namespaceName, schema, tableName);
    }

    @SneakyThrows
    public DBTrigger loadDBTrigger(Server server, Connection callbackConn, String schema, String tableName, String triggerName) {
        DBTrigger trigger = getManager(server).getDBTrigger(callbackConn, schema, tableName, triggerName);
        // The returned trigger is stamped with the schema and table that were passed in.
        trigger.setTableSchema(schema);
        trigger.setTableName(tableName);
        return trigger;
    }

    @SneakyThrows
    public void getStorageInfo(Server server, String namespaceName, DBTable dbTable) {
        getManager(server).getStorageInfo(namespaceName, dbTable);
    }

    @SneakyThrows
    public void createMappedTable(Server server, Connection conn, String table, String toNamespace) {
        getManager(server).createMappedTable(conn, table, toNamespace);
    }

    @SneakyThrows
    public String exportClass(File f, Server server, String namespaceName, String clazzName) {
        return getManager(server).exportClass(f, namespaceName, clazzName);
    }

    @SneakyThrows
    public String getClassSchemaURL(Server server, String namespaceName, String clazzName) {
        return getManager(server).getClassSchemaURL(namespaceName, clazzName);
    }

    @SneakyThrows
    public void importClass(File f, Server server, String namespaceName) {
        getManager(server).importClass(f, namespaceName);
    }

    @SneakyThrows
    public void compileClasses(String query, Server server, String namespaceName) {
        getManager(server).compileClasses(query, namespaceName);
    }

    @SneakyThrows
    public void updateTableColumnDesc(Server server, Connection conn, DBTable table, String colName, String desc) {
        getManager(server).updateTableColumnDesc(conn, table, colName, desc);
    }

    @SneakyThrows
    public boolean deleteOneLock(Server server, String lockPos) {
        getManager(server).deleteOneLock(lockPos);
        return true;
    }

    @SneakyThrows
    public ResultSet getLocks(Server server) {
        return getManager(server).getLocks();
    }

    @SneakyThrows
    public ResultSet getLockDetail(Server server, String target) {
        return getManager(server).getLockDetail(target);
    }

    @SneakyThrows
    public ResultSet getPStats(Server server, String namespaceName) {
        return getManager(server).getPStats(namespaceName);
    }

    @SneakyThrows
    public void enablePTools(Server server) {
        getManager(server).enablePTools();
    }

    @SneakyThrows
    public void clearPStats(Server server) {
        getManager(server).clearPStats();
    }

    @SneakyThrows
    public void disablePTools(Server server) {
        getManager(server).disablePTools();
    }

    @SneakyThrows
    public void fillClassInformation(Server server, String namespaceName, DefaultMutableTreeNode dmtn) {
        getManager(server).fillClassInformation(namespaceName, dmtn);
    }

    @SneakyThrows
    public void connectToServer(Server server) {
        // The access check runs before getManager, so a refused server never gets a manager or a
        // connection.
        checkAccess(server);

        getManager(server).connectToServer();
    }

    @SneakyThrows
    private void checkAccess(Server server) {
        // Demo licences need the server to be allowed, and full licences need the connection to be
        // allowed; any other licence state passes.
        if ((accessChecker.isDemo() && !accessChecker.isServerAllowed(server)) ||
                (accessChecker.isFull() && !accessChecker.isConnectionAllowed(server))) {
            throw new CacheException(Messages.accessDenied());
        }
    }

    /** Shows the text in the status line and the busy cursor, until the matching setBusy(false). */
    public void showBusy(String text) {
        // Only a non-empty text is saved, so an empty label is not restored later.
        String labelText = statusLabel.getText();
        if (labelText != null && labelText.length() > 0) {
            statusStack.push(labelText);
        }
        statusLabel.setText(text);
        setBusy(true);
    }

    /**
     * Trace: from an empty label, showBusy("A") sets the wait cursor with depth 1; showBusy("B")
     * saves "A" and reaches depth 2. The first setBusy(false) drops the depth to 1 and restores
     * "A"; the second drops it to 0, resets the cursor and clears the label. A setBusy(false)
     * while not busy changes nothing.
     */
    public void setBusy(boolean busy) {
        if (busy) {
            busyDepth++;
            // Inner calls only count; the cursor is switched once, on the step from 0 to 1.
            if (busyDepth > 1) return;
            if (!this.busy) {
                this.window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                this.busy = true;
            }
        } else {
            if (this.busy) {
                busyDepth--;
            }
            if (busyDepth > 0) {
                String status = null;
                try {
                    // A setBusy(true) made without showBusy pushes nothing, so the stack may be
                    // empty here or may give back an older text.
                    status = (String) statusStack.pop();
                } catch (EmptyStackException ese) {
                    // no stored status to restore
                }
                if ((null != status) && (status.length() > 0))
                    statusLabel.setText(status);
                return;
            }
            if (this.busy) {
                this.window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                this.busy = false;
                statusLabel.setText("");
                busyDepth = 0;
            }
        }
    }

    public IDbManager getDbManager(Server server) {
        return getManager(server);
    }

    @SneakyThrows
    public IDbManager getManager(Server server) {
        if (server.isDirty() &&
            dbManagers.containsKey(server)) {
            dbManagers.remove(server);
            server.resetDirty();
        } else if (dbManagers.containsKey(server)) {
            return (IDbManager) dbManagers.get(server);
        }
        try {
            // Another listener is added each time a manager is built, and each one drops the
            // server's entry when its version changes, so the next call builds a new manager.
            server.addVersionChangedListener((ActionEvent ce) -> {
                    Server s = (Server)ce.getSource();
                    dbManagers.remove(s);
            });

            DbMessageListener ml = new DbMessageListener(this);
            // The same listener object is given to the factory and registered on the manager.
            IDbManager manager = DbManagerFactory.getInstance().createManager(ml, server);
            manager.addListener(ml);

            manager.setVersion("2");
            manager.setConfigProperties(MainController.getInstance().getSettings());

            // Stored only after setup succeeds, so a failed build leaves no entry and the next
            // call tries again.
            dbManagers.put(server, manager);

            return manager;
        } catch (Throwable te) {
            // The failure is shown to the user and also rethrown to the caller.
            ErrorReporter.report(te);
            throw te;
        }
    }

    @SneakyThrows
    public void deleteClass(Server server, String namespaceName, String clazz) {
        getManager(server).deleteClass(namespaceName, clazz);
    }

    /** The server's configuration file as text. */
    @SneakyThrows
    public String loadCpfFile(Server server) {
        // Reads the stream in 1024-character chunks using the platform's default charset until
        // read returns -1; try-with-resources closes the reader and the stream under it.
        char[] buffer = new char[1024];
        StringBuilder cpfFileContent = new StringBuilder();
        try (Reader in = new InputStreamReader(getManager(server).loadCpfFile())) {
            for (int rsz; (rsz = in.read(buffer, 0, buffer.length)) >= 0;)
                cpfFileContent.append(buffer, 0, rsz);
        }
        return cpfFileContent.toString();
    }

    @SneakyThrows
    public Map<String, DBDatabaseFile> getDatabaseList(Server server) {
        return getManager(server).getDatabaseList();
    }

    /**
     * Empties the in-memory lists for every server and deletes the whole cache folder, including
     * the folder itself; getNamespaces creates it again on next use.
     */
    public void clearNamespaceCache() {
        this.namespaceCache.clear();
        if (!cacheDir.exists()) return;

        deleteTree(cacheDir.getPath());
    }

    /**
     * Same as clearNamespaceCache, but only for one server's memory entry and folder.
     */
    public void resetNamespaces(Server server) {
        this.namespaceCache.remove(server);
        if (!cacheDir.exists()) return;

        File dir = serverCacheDir(server);
        if (dir.exists()) {
            deleteTree(dir.getPath());
        }
    }

    private void deleteTree(String dir) {
        Path directory = Paths.get(dir);
        try {
            // The walk deletes files first and directories after them; the first IOException stops
            // it and is printed, leaving the rest of the tree in place.
            Files.walkFileTree(directory, new FileDeleteVisitor(this));
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    @SneakyThrows
    public void loadTableDetails(Server server, Namespace namespace) {
        // Uses the manager's shared connection, not an exclusive one.
        Connection unmanagedConn = getConnection(server, namespace.getNamespaceName());
        DatabaseMetaData metaData = unmanagedConn.getMetaData();
        // The table list is set on the namespace before details load, so the namespace has its
        // tables even if loading fails partway.
        Map tables = DBTable.getTableList(server, metaData, namespace.getNamespaceName());
        namespace.initTableList(tables);
        boolean changes = false;

        try {
            // The first exception ends the loop and is reported; tables already loaded keep their
            // details, and those still count as changes to save.
            for (String key : (Set<String>) tables.keySet()) {
                DBTable table = (DBTable) tables.get(key);
                if (!table.areDetailsLoaded()) {
                    table.loadDetails(metaData);
                    changes = true;
                }

            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // The list is set again and saved only when at least one table got new details, so a
        // namespace read fully from cache is not rewritten.
        if (changes) {
            namespace.initTableList(tables);
            saveNamespaceAsync(server, namespace);
        }
    }

    @SneakyThrows
    public List getUsers(Server server) {
        return getManager(server).getUsers();
    }

    @SneakyThrows
    public List getRoles(Server server) {
        return getManager(server).getRoles();
    }

    @SneakyThrows
    public ResultSet getSQLGatewayConnections(Server server) {
        return getManager(server).getSQLGatewayConnections();
    }

    @SneakyThrows
    public ResultSet listGlobals(Server server, String namespaceName) {
        return getManager(server).getGlobalList(namespaceName);
    }

    /** The parameters and result columns of a stored procedure, from the driver's metadata. */
    @SneakyThrows
    public ResultSet getProcedureColumns(Server server, String namespaceName, String schema, String procedureName) {
        // The catalog and column pattern are null, so all columns of matching procedures come
        // back; schema and procedureName are JDBC search patterns, where "_" and "%" match other
        // characters.
        return getConnection(server, namespaceName).getMetaData().getProcedureColumns(null, schema, procedureName, null);
    }

    /** Rows of values as a result set of the given columns, in their order. */
    @SneakyThrows
    private static ResultSet toResultSet(String[] columns, List<Object[]> rows) {
        // Each column is declared VARCHAR and nullable, whatever the type of the values put in it.
        RowSetMetaDataImpl meta = new RowSetMetaDataImpl();
        meta.setColumnCount(columns.length);
        for (int i = 0; i < columns.length; i++) {
            meta.setColumnName(i + 1, columns[i]);
            meta.setColumnLabel(i + 1, columns[i]);
            meta.setColumnType(i + 1, Types.VARCHAR);
            meta.setNullable(i + 1, ResultSetMetaData.columnNullable);
        }
        CachedRowSet rowSet = RowSetProvider.newFactory().createCachedRowSet();
        rowSet.setMetaData(meta);
        for (Object[] row : rows) {
            // Moving to the last row before each insert appends the new row after the earlier
            // ones, so rows keep the list order.
            rowSet.last();
            rowSet.moveToInsertRow();
            for (int i = 0; i < row.length; i++) {
                rowSet.updateObject(i + 1, row[i]);
            }
            rowSet.insertRow();
            rowSet.moveToCurrentRow();
        }
        // The cursor is put before the first row so the caller's first next() reads row one; an
        // empty list gives an empty result set that still has its columns.
        rowSet.beforeFirst();
        return rowSet;
    }

}
