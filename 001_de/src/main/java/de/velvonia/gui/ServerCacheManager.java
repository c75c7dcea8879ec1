package de.velvonia.gui;

import de.velvonia.core.IDbManager;
import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.access.LicenseManager;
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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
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

import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

import lombok.SneakyThrows;

public final class ServerCacheManager {

    static File cacheDir = new File(System.getProperty("user.home") + File.separator
            + ".cm" + File.separator + "metatmp");

    private Map dbManagers = new HashMap();

    private Window window;

    private JLabel statusLabel;

    private LicenseManager accessChecker;


    private boolean busy = false;

    private int busyDepth = 0;

    private Stack statusStack = new Stack();

    private Map<Server, List<Namespace>> namespaceCache = new HashMap<>();

    private boolean cachingEnabled;


    ServerCacheManager(Window window, JLabel statusLabel, LicenseManager accessChecker) {
        this.window = window;
        this.statusLabel = statusLabel;
        this.accessChecker = accessChecker;
        this.cachingEnabled = MainController.getInstance().getSettings().getProperty("metadata.caching", "true").equalsIgnoreCase("true");
    }

    public void closeAll() {
        Iterator iterM = this.dbManagers.keySet().iterator();
        Server s;
        while (iterM.hasNext()) {
            s = (Server) iterM.next();
            ((IDbManager) this.dbManagers.get(s)).close();
        }
        this.dbManagers.clear();
    }

    public void closeManager(Server server) {
        IDbManager manager = (IDbManager) this.dbManagers.get(server);
        if (null != manager) {
            manager.close();
            this.dbManagers.remove(server);
        }
    }

    public void startCache2(Server server) {
        getManager(server).startCache();
    }

    public void stopCache2(Server server) {
        getManager(server).stopCache();
    }



    public String getSourceCode2(Server server, String namespace, String routine) {
        return getManager(server).getSourceCode(namespace, routine);
    }

    public String getSourceCodeForClass2(Server server, String className, String namespaceName) {
        return getManager(server).getSourceCodeForClass(className, namespaceName);
    }

    public ResultSet executeQuery2(Server server, String sql) {
        return getManager(server).executeQuery(sql);
    }

    public Connection getConnection2(Server server, String namespaceName) {
        return getManager(server).getConnection(namespaceName);
    }


    public void disconnect2(Server server) {
        getManager(server).disconnect();
    }

    public String getExecutionPlan2(Server server, Connection conn, String namespaceName,
            String sql) {
        return getManager(server).getExecutionPlan(conn, namespaceName, sql);
    }

    public String startMonitorService2(Server server) {
        return getManager(server).startMonitorService();
    }

    public String stopPatrol2(Server server) {
        return getManager(server).stopPatrol();
    }

    public Connection getExclusiveConnection(Server server, String namespaceName) {
        return getManager(server).getExclusivConnection(namespaceName);
    }

    public String getServerInfo2(Server server) {
        return getManager(server).getServerInfo();
    }

    public Namespace findNamespace(Server server, String namespaceName) {
        Iterator iter = getNamespaces2(server).iterator();
        Namespace ns;
        while (iter.hasNext()) {
            ns = (Namespace) iter.next();
            if (ns.getNamespaceName().equalsIgnoreCase(namespaceName)) {
                return ns;
            }
        }
        return null;
    }

    public List getNamespaces2(Server server) {
        if (!cachingEnabled || server.getCachingStrategy() == Server.CachingStrategy.DISABLED) {
            return loadNamespacesFromServer(server);
        } else {
            if (this.namespaceCache.containsKey(server)) {
                return this.namespaceCache.get(server);
            }

            List namespaces = null;
            boolean fromCache = false;
            File dir = serverCacheDir(server);
            if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                    (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
                if (!ServerCacheManager.cacheDir.exists()) {
                    ServerCacheManager.cacheDir.mkdir();
                }
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File[] files = dir.listFiles((File pathname) -> {
                    if (pathname.getName().endsWith("namespace")) {
                        return true;
                    }
                    return false;
                });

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
                    if (readError) {
                        // Delete corrupted cache files and initiate regular namespace read
                        for (File file : files) {
                            file.delete();
                        }

                        return getNamespaces2(server);
                    } else {
                        fromCache = true;
                        this.namespaceCache.put(server, namespaces);
                    }
                }

            }
            if (!fromCache) {
                namespaces = loadNamespacesFromServer(server);

                this.namespaceCache.put(server, namespaces);

                if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                        (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
                    for (Object namespace1 : namespaces) {
                        Namespace namespace = (Namespace) namespace1;

                        try {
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

    private List loadNamespacesFromServer(Server server) {
        List namespaces;
        if (server.isDontUseSYSNamespaces()) {
            namespaces = new ArrayList();
            Namespace namespace = new Namespace();
            namespace.setNamespaceName(server.getDefaultNamespace());
            namespaces.add(namespace);
        } else {
            Namespace[] namespacesArray = getManager(server).getNamespaces();
            namespaces = new ArrayList(Arrays.asList(namespacesArray));
        }
        return namespaces;
    }

    @SneakyThrows
    private Namespace readNamespaceFile(File file) {
        try {
            try (ZipFile zipFile = new ZipFile( file )  ) {
                Enumeration entries = zipFile.entries();
                ZipEntry zipEntry;
                Namespace namespace = null;
                if (entries.hasMoreElements()) {
                    zipEntry = (ZipEntry) entries.nextElement();

                    InputStream is = zipFile.getInputStream(zipEntry);
                    ObjectInputStream ois = new ObjectInputStream( is );
                    namespace = (Namespace) ois.readObject();
                    namespace.setFilename(file.getAbsolutePath());
                }
                return namespace;
            }
        } catch(Exception ex) {
            file.delete();

            throw ex;
        }
    }

    public void saveNamespaceAsync(Server server, Namespace namespace) {
        if (server.getCachingStrategy() == Server.CachingStrategy.ENABLED ||
                (server.getCachingStrategy() == Server.CachingStrategy.GLOBAL_PARAMETER && cachingEnabled)) {
            MainController.getInstance().getExecutor().submit(new NamespaceSaveTask(this, namespace));
        }
    }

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
        return new File(cacheDir, server.getHashCode());
    }

    public ResultSet getSourceOfSQLView2(Server server, String namespaceName, String viewName) {
        return getManager(server).getSourceOfSQLView(namespaceName, viewName);
    }


    public void loadCacheTableDetails2(Server server, Namespace namespace) {
        getManager(server).loadCacheTableDetails(namespace);
    }

    public List getViews(Server server, Namespace namespace) {
        return getSchemaObjects(server, namespace, true);
    }

    public List getTables(Server server, Namespace namespace) {
        return getSchemaObjects(server, namespace, false);
    }

    private List getSchemaObjects(Server server, Namespace namespace, boolean views) {
        if (null == server)
            return Collections.EMPTY_LIST;
        if (null == namespace.getSchemas()) {
            namespace.setSchemas(DBSchema.getSchemaList(server, getConnection2(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
        }
        if (!namespace.areTablesLoaded()) {
            loadTableDetails(server, namespace);
        }
        if (views)
            return namespace.getViews();
        else
            return namespace.getTables();
    }

    public ResultSet getTableFields2(Server server, String namespace,
                                     String tableName, String schemaName) {
        return getManager(server).getTableFields(namespace, tableName, schemaName);
    }

    public ResultSet getIndexes2(Server server, String namespace, String tableName, String schemaName) {
        return getManager(server).getIndexes(namespace, tableName, schemaName);
    }

    public ResultSet getFieldCalcSelectivity2(Server server, String namespace,
                                              String tableName, String columnName) {
        return getManager(server).getFieldCalcSelectivity(namespace, tableName,
                columnName);
    }

    public ResultSet getFieldCurrentSelectivity2(Server server, String namespace,
                                                 String tableName, String columnName) {
        return getManager(server).getFieldCurrentSelectivity(namespace, tableName,
                columnName);
    }

    public List getRoutineList2(Server server, String namespace, String routineLetter) {
        return getManager(server).getRoutineList(namespace, routineLetter);
    }

    public ResultSet getCachedQueryInfo2(Server server, String namespace) {
        return getManager(server).getCachedQueryInfo(namespace);
    }

    public List getSchemas(Server server, Namespace namespace) {
        if (null == server)
            return Collections.EMPTY_LIST;
        if (null == namespace.getSchemas()) {
            namespace.setSchemas(DBSchema.getSchemaList(server, getConnection2(server, namespace.getNamespaceName()), namespace.getNamespaceName()));
            saveNamespaceAsync(server, namespace);
        }
        return namespace.getSchemas();
    }

    public ResultSet getProcessList2(Server server) {
        return getManager(server).getProcessList();
    }

    public ResultSet getProcessVariables2(Server server, String processId) {
        return getManager(server).getProcessVariables(processId);
    }

    public String tuneTable2(Server server, String namespaceName, String tableName) {
        return getManager(server).tuneTable(namespaceName , tableName);
    }

    public String queryToTable2(Server server, String sql, String namespacetName,
                                String tableName) {
        return getManager(server).queryToTable(sql, namespacetName, tableName);
    }

    public String purgeForTable2(Server server, String namespaceName,
                                 String tableName) {
        return getManager(server).purgeForTable(namespaceName, tableName);
    }

    public String purgeForRoutine2(Server server, String namespaceName,
                                   String routineName) {
        return getManager(server).purgeForRoutine(namespaceName, routineName);
    }

    public String dropTable2(Server server, String namespaceName,
                             String tableName) {
        return getManager(server).dropTable(namespaceName, tableName);
    }



    public String getCachedQueryInfoDetail2(Server server, String namespaceName,
                                            String queryItem) {
        return getManager(server).getCachedQueryInfoDetail(namespaceName,
                queryItem);
    }

    public String rebuildIndices2(Server server, String namespaceName,
                                  String tableName) {
        return (String) getManager(server).rebuildIndices(namespaceName,
                tableName);
    }

    public String terminateProcess2(Server server, String processId) {
        return getManager(server).terminateProcess(processId);
    }

    public ResultSet getClassList2(Server server, String namespaceName) {
        return getManager(server).getClassList(namespaceName);
    }

    public List getLockItems2(Server server) {
        return getManager(server).getLockItems();
    }

    public ResultSet getTriggers2(Server server, String namespaceName, String tableName, String schema) {
        return getManager(server).getTriggers(namespaceName, tableName, schema);
    }

    public ResultSet getConstraints2(Server server, String namespaceName, String tableName, String schema) {
        return (ResultSet) getManager(server).getConstraints(namespaceName, tableName, schema);
    }

    public DBTrigger loadDBTrigger2(Server server, Connection callbackConn, String clazz, String namespaceName, String triggerLetter) {
        return getManager(server).loadDBTrigger(callbackConn, clazz, namespaceName, triggerLetter);
    }

    public void getStorageInfo2(Server server, String namespaceName, DBTable dbTable) {
        getManager(server).getStorageInfo(namespaceName, dbTable);
    }

    public void createMappedTable2(Server server, Connection conn, String table, String sql) {
        getManager(server).createMappedTable(conn, table, sql);
    }

    public String exportClass2(File f, Server server, String namespaceName, String clazzName) {
        return getManager(server).exportClass(f, namespaceName, clazzName);
    }

    public String getClassSchemaURL2(Server server, String namespaceName, String clazzName) {
        return getManager(server).getClassSchemaURL(namespaceName, clazzName);
    }

    public void importClass2(File f, Server server, String namespaceName) {
        getManager(server).importClass(f, namespaceName);
    }

    public void compileClasses2(String query, Server server, String namespaceName) {
        getManager(server).compileClasses(query, namespaceName);
    }

    public void updateTableColumnDesc2(Server server, Connection conn, DBTable table, String colName, String desc) {
        getManager(server).updateTableColumnDesc(conn, table, colName, desc);
    }

    public boolean deleteOneLock2(Server server, String lockPos) {
        getManager(server).deleteOneLock(lockPos);
        return true;
    }

    public ResultSet getLocks2(Server server) {
        return getManager(server).getLocks();
    }

    public ResultSet getLockDetail2(Server server, String target) {
        return getManager(server).getLockDetail(target);
    }

    public ResultSet getPStats2(Server server, String pid) {
        return getManager(server).getPStats(pid);
    }

    public void enablePTools2(Server server) {
        getManager(server).enablePTools();
    }

    public void clearPStats2(Server server) {
        getManager(server).clearPStats();
    }

    public void disablePTools2(Server server) {
        getManager(server).disablePTools();
    }

    public void fillClassInformation2(Server server, String namespaceName, DefaultMutableTreeNode dmtn) {
        getManager(server).fillClassInformation(namespaceName, dmtn);
    }

    public void connectToServer2(Server server) {
        checkAccess(server);

        getManager(server).connectToServer();
    }

    @SneakyThrows
    private void checkAccess(Server server) {
        if ((accessChecker.isDemo() && !accessChecker.isServerAllowed(server)) ||
                (accessChecker.isFull() && !accessChecker.isConnectionAllowed(server))) {
            throw new CacheException(Messages.accessDenied());
        }
    }



    public void setBusy(boolean busy) {
        if (busy) {
            busyDepth++;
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

    public IDbManager getManager(Server server) {
        if (server.isDirty() &&
            dbManagers.containsKey(server)) {
            dbManagers.remove(server);
            server.resetDirty();
        } else if (dbManagers.containsKey(server)) {
            return (IDbManager) dbManagers.get(server);
        }
        try {
            server.addVersionChangedListener((ActionEvent ce) -> {
                    Server s = (Server)ce.getSource();
                    dbManagers.remove(s);
            });

            DbMessageListener ml = new DbMessageListener(this);
            IDbManager manager = DbManagerFactory.getInstance().createManager(ml, server);
            manager.addListener(ml);

            manager.setVersion("2");
            manager.setConfigProperties(MainController.getInstance().getSettings());

            dbManagers.put(server, manager);

            return manager;
        } catch (Throwable te) {
            ErrorReporter.report(te);
        }
        return null;
    }

    public void deleteClass2(Server server, String clazz, String namespaceName) {
        getManager(server).deleteClass(clazz, namespaceName);
    }

    public String loadCpfFile2(Server server) {
        return getManager(server).loadCpfFile();
    }

    public ResultSet getDatabaseList2(Server server) {
        return getManager(server).getDatabaseList();
    }

    void clearNamespaceCache() {
        this.namespaceCache.clear();
        if (!cacheDir.exists()) return;

        deleteTree(cacheDir.getPath());
    }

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
            Files.walkFileTree(directory, new FileDeleteVisitor(this));
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    @SneakyThrows
    public void loadTableDetails(Server server, Namespace namespace) {
        Connection unmanagedConn = getConnection2(server, namespace.getNamespaceName());
        DatabaseMetaData metaData = unmanagedConn.getMetaData();
        Map tables = DBTable.getTableList(server, metaData, namespace.getNamespaceName());
        namespace.initTableList(tables);
        boolean changes = false;

        try {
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
        if (changes) {
            namespace.initTableList(tables);
            saveNamespaceAsync(server, namespace);
        }
    }

    public List getUsers2(Server server) {
        return getManager(server).getUsers();
    }

    public List getRoles2(Server server) {
        return getManager(server).getRoles();
    }

    public ResultSet getSQLGatewayConnections2(Server server) {
        return getManager(server).getSQLGatewayConnections();
    }


}
