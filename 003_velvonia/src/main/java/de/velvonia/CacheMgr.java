/*
 * Implements IDbManager for a database server reached through the com.selberix driver. It mixes
 * plain JDBC, stored-procedure calls, class-method calls and queries on a Database wrapper to list
 * namespaces, tables, routines, processes, locks and storage, and to export, import, map and
 * compile classes. Most operations first go through getConnection or getDatabase, which keep one
 * SelbeRixCacheConnectionDetail in _connectionInfo. That detail is closed whenever a different
 * namespace is requested, so a connection obtained earlier becomes unusable once another namespace
 * is used. setServer, setClassLoader, setConfigProperties and addListener must run before the
 * operations that read those fields.
 */
package de.velvonia;

import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.CompiledTrigger;
import com.selberix.classes.Dictionary.PropertyDefinition;
import com.selberix.classes.Dictionary.StorageDefinition;
import com.selberix.classes.Persistent;
import com.selberix.classes.RelationshipObject;
import com.selberix.classes.RoutineMgr;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.SysList;
import com.selberix.jdbc.SysListProxy;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.CacheReader;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;

import de.velvonia.core.AbstractConnectionDetail;
import de.velvonia.core.IConnectionDetail;
import de.velvonia.core.IDbManager;
import de.velvonia.core.IMessageListener;
import de.velvonia.metaengine.schema.DBDatabaseFile;
import de.velvonia.metaengine.schema.DBRole;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTrigger;
import de.velvonia.metaengine.schema.DBUser;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.auth.LoginService;
import org.jdesktop.swingx.auth.PasswordStore;
import org.jdesktop.swingx.auth.UserNameStore;

import workbench.db.DbMetadata;
import workbench.log.CallerInfo;
import workbench.log.LogMgr;

public final class CacheMgr implements IDbManager {
    /**
     * The single held connection detail shared by getConnection, getDatabase, getMetadata and the
     * bulk loaders. It is null when nothing is open, and close, disconnect, a namespace switch and
     * a failed connect all set it back to null.
     */
    private SelbeRixCacheConnectionDetail _connectionInfo;
    private IMessageListener _messageListener;
    /**
     * Class loader that getDriver uses to load the driver class named by the server;
     * setClassLoader must provide it before any connection is created.
     */
    private ClassLoader _myDriverClassLoader;
    /**
     * Server configuration supplying URL, credentials, default namespace, version checks and
     * display switches. Nearly every method dereferences it, so setServer must come first; the
     * login dialog and CacheLoginService also write credentials back into it.
     */
    private Server _myserver;
    /**
     * Lookup of named stored-procedure calls (keys such as VIEWS, TABLEFIELDS, TABLEDETAILS,
     * INDEXES) whose getSPCall text is prepared on the namespace's current connection.
     */
    private final APIDictionary _dic = new APIDictionary();
    /**
     * Driver URLs handed over with the class loader; getServerInfo prints them and getDriverFiles
     * filters them.
     */
    private List<URL> _driverPath;
    /**
     * Local working folder .cm/clstmp under the user's home directory; exportClass and
     * createMappedTable place exported class files in per-server and per-namespace subfolders
     * below it.
     */
    private static final File CLASSTEMPFOLDER = new File(
            System.getProperty("user.home") + File.separator + ".cm"
                    + File.separator + "clstmp");
    // cache specific properties
    private String _installDirectory;
    /**
     * _installDirectory and this separator are filled together, once, by initSrvConstants and then
     * reused to build remote file paths; until that has run, getSeparator returns null.
     */
    private String _serverSeparator;
    private CacheMgrUtil _util;
    /**
     * Application settings from setConfigProperties; getNamespaces and loadCpfFile read keys from
     * it, so it must be set before either is called.
     */
    private Properties _configProperties;

    /**
     * Setzt den Server, mit dem gearbeitet wird.
     * 
     * @param srv
     *            der Server.
     */
    public void setServer(Server srv) {
        _myserver = srv;
    }

    /**
     * Returns at once when nothing is open; otherwise closes the held detail through CacheMgrUtil
     * and forgets it, so the next request opens a new connection.
     */
    public void close() throws Exception {
        if (_connectionInfo == null) {
            return;
        }
        printMSG("CacheMgr.close");
        CacheMgrUtil.closeConnections(_connectionInfo);
        _connectionInfo = null;
    }

    /**
     * Runs the SQL on a new Statement of the default namespace's connection, which may first
     * replace a connection held for another namespace or show the login dialog. Any failure,
     * including a cancelled login, is rethrown as SQLException with the cause attached. The caller
     * receives the open ResultSet.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        printMSG("CacheMgr.executeQuery");
        try {
            Connection dbconnection = getConnection(_myserver
                    .getDefaultNamespace());
            final Statement stat = dbconnection.createStatement();
            return stat.executeQuery(sql);
        } catch (Exception e) {
            throw new SQLException(e);

        }
    }

    /**
     * Builds a Database wrapper for the given JDBC connection through JBindDatabase, separate from
     * the one cached in _connectionInfo, and turns any failure into an SQLException.
     */
    private Database getDatabase(final Connection con) throws SQLException {
        try {
            return JBindDatabase.getDatabase(con);
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    private Database getDatabase() throws CacheException, InterruptedException,
            SQLException {
        return getDatabase(_myserver.getDefaultNamespace());
    }

    /**
     * Reuses the cached Database when the namespace equals the held catalog ignoring case, e.g.
     * "user" reuses a connection opened for "USER"; this check does not test whether the
     * connection is closed. Otherwise the old detail is closed and getConnection opens a new one,
     * which sets _connectionInfo for the final getDbCon.
     */
    private Database getDatabase(String namespace) throws SQLException,
            InterruptedException, CacheException {
        if (_connectionInfo != null) {
            if (namespace.equalsIgnoreCase(_connectionInfo.getCatalog())) {
                // konnte definitiv das caching nutzen
                return _connectionInfo.getDbCon();
            } else {
                printMSG(" >> CHANGE NAMESPACE (getDatabase) [CLOSE OLD CON] [Current:"
                        + _connectionInfo.getCatalog()
                        + "][Requested: "
                        + namespace + "]");
                CacheMgrUtil.closeConnections(_connectionInfo);
                _connectionInfo = null;
            }
        }
        getConnection(namespace);
        return _connectionInfo.getDbCon();
    }

    /**
     * getConnection is called for its side effect of making the namespace's detail the held one;
     * the metadata then comes from that same detail.
     */
    @Override
    public DbMetadata getMetadata(String namespace) throws SQLException,
            InterruptedException {
        getConnection(namespace);
        return _connectionInfo.getMetadata();
    }

    @Override
    public IConnectionDetail getConnectionDetail(String namespace)
            throws SQLException, InterruptedException {
        return getSelbeRixCacheConnectionDetail(namespace);
    }

    /**
     * Returns the connection of the single held detail, so the next call for another namespace
     * closes what this returns.
     */
    @Override
    public Connection getConnection(String namespace) throws SQLException,
            InterruptedException {
        final SelbeRixCacheConnectionDetail i = getSelbeRixCacheConnectionDetail(namespace);
        if (null == i) {
            return null;
        }
        return i.getConnection();
    }

    /**
     * Es wird immer nur eine Verbindung gehalten. Wird ein anderer Namespace
     * angefragt, wird die alte Verbindung geschlossen.
     */
    private SelbeRixCacheConnectionDetail getSelbeRixCacheConnectionDetail(
            String namespace) throws SQLException, InterruptedException {
        // Reuse requires a non-null, open connection on the same namespace ignoring case; anything
        // else, including a closed connection on the right namespace, closes the old detail before
        // reconnecting.
        if (_connectionInfo != null) {
            if (_connectionInfo.getConnection() != null
                    && namespace.equalsIgnoreCase(_connectionInfo.getCatalog())
                    && !_connectionInfo.isClosed()) {
                // konnte definitiv das caching nutzen
                printMSG("[CACHE HIT!] public CacheMgr.getConnection NS="
                        + namespace);
                return _connectionInfo;
            }
            printMSG("change namespace needed [CLOSE OLD CON] [Current:"
                    + _connectionInfo.getCatalog() + "][Requested: " + namespace
                    + "]");
            CacheMgrUtil.closeConnections(_connectionInfo);
            _connectionInfo = null;
        }
        // Only the text before the first ';' selects the namespace, e.g. "USER;OTHER" connects to
        // USER and stores USER as the catalog.
        if (namespace.contains(";")) {
            String[] namespaces = namespace.split("\\;");
            namespace = namespaces[0];
        }
        // The namespace is appended directly to the server URL, so the configured URL must end
        // exactly where a namespace belongs.
        final String url = _myserver.getUrl() + namespace;
        _connectionInfo = new SelbeRixCacheConnectionDetail(url);
        final Connection c;
        // A blank user or password routes through the login dialog, which throws
        // InterruptedException when no connection was made; otherwise the stored credentials are
        // used.
        if (isLoginDialogNeeded()) {
            c = showLoginDialog(url, _myserver);
        } else {
            c = createConnection(url);
        }
        // The new detail gets its catalog and connection here; setConnection also clears any
        // Database the detail had built for an earlier connection.
        _connectionInfo.setCatalog(namespace);
        _connectionInfo.setConnection(c);
        try {
            try {
                // When no web server URL is configured, it is taken from the server info of the
                // new connection. getDbCon creates the Database here. Failures of this lookup are
                // swallowed by the inner catch, so the connection is still returned with the URL
                // unset.
                if (_myserver.getWebserverUrl() == null) {
                    _myserver.setWebUrlFromCache(_connectionInfo.getDbCon()
                            .getServerInfo().webURL);
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
            _connectionInfo = null;
            throw new SQLException(e);
        }
        return _connectionInfo;
    }

    /**
     * Loads the class named by the server through the driver class loader and makes a new instance
     * on each call; the reflective exceptions are wrapped by createConnection.
     */
    private Driver getDriver() throws ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        Class driverClass = _myDriverClassLoader.loadClass(_myserver
                .getDriverClassName());
        return (Driver) driverClass.newInstance();
    }

    /**
     * Puts user and password into Properties and connects through Driver.connect directly, so the
     * driver needs no DriverManager registration. The password is passed through CPwdCoder.decode
     * when the server flags it as encoded.
     */
    private Connection createConnection(final String urlWithNameSpace)
            throws SQLException {
        try {
            final Properties props = new Properties();
            props.put("user", _myserver.getUser());
            final String pwd;
            if (_myserver.isPwdIsEncoded()) {
                pwd = CPwdCoder.decode(_myserver.getPasswd());
            } else {
                pwd = _myserver.getPasswd();
            }
            props.put("password", pwd);
            final Driver driver = getDriver();
            Connection retCon = driver.connect(urlWithNameSpace, props);
            
            // nicht jeder Treiber unterstuetzt das, ein Fehler wird nur ausgegeben.
            try {
                // The client-info failure is caught as Throwable, so even an AbstractMethodError
                // from an older driver does not stop the connection from being returned.
                retCon.setClientInfo("ApplicationName","SQLDATALENS");
            } catch (Throwable e) {
                System.out.println("couldn't set ApplicationName on connection");
            }

            return retCon;
        } catch (ClassNotFoundException | InstantiationException
                | IllegalAccessException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Returns the server job id when the detail wraps a CacheConnection, and an empty string for
     * any other connection type.
     */
    @Override
    public String getJobID(IConnectionDetail connection) throws Exception {
        if (connection.getConnection() instanceof CacheConnection) {
            return ((CacheConnection) connection.getConnection())
                    .getCacheJobID();
        } else {
            return "";
        }
    }

    /**
     * Logs only when info level is enabled, prefixing the message with the current thread and
     * class name; a new empty CallerInfo subclass instance is passed for each message.
     */
    private void printMSG(String msg) {
        if (LogMgr.isInfoEnabled()) {
            LogMgr.logInfo(new CallerInfo() {
            }, "[" + Thread.currentThread() + "][" + getClass().getName()
                    + "]" + msg);
        }
    }

    /**
     * Same effect as close: the held detail is closed directly and cleared, and nothing happens
     * when none is held.
     */
    @Override
    public void disconnect() throws SQLException {
        printMSG("CacheMgr.disconnect");
        if (_connectionInfo == null) {
            return;
        } else {
            _connectionInfo.close();
            _connectionInfo = null;
        }
    }

    /**
     * Reads the routine through RoutineMgr line by line and joins the kept lines, each followed by
     * "\n". Lines containing only spaces are not exactly empty, so they are kept.
     */
    @Override
    public String getSourceCode(String namespace, String filename)
            throws Exception {
        printMSG("CacheMgr.getSourceCode");
        Database db = getDatabase(namespace);
        RoutineMgr mgr = new RoutineMgr(db, filename);
        CacheReader reader = mgr.getCodeIn();
        BufferedReader buff = new BufferedReader(reader);
        String str;
        final StringBuffer retVal = new StringBuffer();
        while ((str = buff.readLine()) != null) {
            // Alle Leerzeilen entfernen.
            if (str.isEmpty()) {
                continue;
            }
            retVal.append(str).append("\n");
        }
        return retVal.toString();
    }

    /**
     * Calls GetTextAsString with namespace, class name and an empty placeholder. _refs lists
     * 1-based argument positions passed by reference, here 3, and the text returned through that
     * argument is read from res[1]. The StringHolder only carries the empty start value and the
     * result.
     */
    @Override
    public String getSourceCodeForClass(String namespace, String filename)
            throws Exception {
        printMSG("CacheMgr.getSourceCodeForClass");
        Database db = getDatabase(namespace);
        Dataholder[] args = new Dataholder[3];
        int[] _refs = new int[1];
        StringHolder stringHolder = new StringHolder("");
        args[0] = new Dataholder(namespace);
        args[1] = new Dataholder(filename);
        args[2] = Dataholder.create(stringHolder.value);
        _refs[0] = 3;
        Dataholder[] res = db.runClassMethod("%Compiler.UDL.TextServices",
                "GetTextAsString", _refs, args, 0);
        stringHolder.set(res[1].getString());
        return stringHolder.value;
    }

    @Override
    public String getExecutionPlan(Connection con, String namespace, String sql)
            throws Exception {
        printMSG("CacheMgr.getExecutionPlan");
        return "no longer supported for Caché";
    }

    /**
     * Opens a connection outside _connectionInfo, so namespace switches and close never touch it
     * and the caller must close it. Unlike the held path, it does not split the namespace at ';'
     * and sets no catalog.
     */
    @Override
    public IConnectionDetail getExclusivConnection(String namespace)
            throws Exception {
        printMSG("CacheMgr.getExclusivConnection");
        final String url = _myserver.getUrl() + namespace;
        SelbeRixCacheConnectionDetail cd = new SelbeRixCacheConnectionDetail(
                url);
        final Connection con;
        if (isLoginDialogNeeded()) {
            con = showLoginDialog(url, _myserver);
        } else {
            con = createConnection(url);
        }
        cd.setConnection(con);
        return cd;
    }

    /**
     * Builds a tab-separated text report from the object server info, the driver path list and
     * JDBC metadata. Each of the two driver sections has its own try, so a failure appends a
     * fallback line instead of aborting. getDatabase() runs first, leaving _connectionInfo on the
     * default namespace for the metadata step.
     */
    @Override
    public String getServerInfo() throws Exception {
        printMSG("CacheMgr.getServerInfo");
        final Database cacheDatabase = getDatabase();
        StringBuilder retValue = new StringBuilder();
        final ObjectServerInfo osInfo = cacheDatabase.getServerInfo();
        retValue.append(osInfo.cacheSystemVersion).append('\n');
        retValue.append("Object Version:").append("\t")
                .append(osInfo.cacheObjectVersion).append('\n');
        retValue.append("Protocol Server Version:").append('\t')
                .append(osInfo.protocolServerVersion).append('\n');
        retValue.append("Protocol Client Version:").append('\t')
                .append(osInfo.protocolClientVersion).append('\n');
        retValue.append("Process Number:").append('\t')
                .append(osInfo.processNumber).append('\n');
        retValue.append("is Unicode:").append("\t\t").append(osInfo.isUnicode)
                .append('\n');
        retValue.append("Client Version supported:").append('\t')
                .append(osInfo.clientVersionSupported).append('\n');
        try {
            CacheMgrUtil.appendDriverVersion(_driverPath, retValue);
        } catch (Throwable e) {
            retValue.append("\nNo driver path details available").append('\n');
        }
        try {
            DatabaseMetaData md = _connectionInfo.getConnection().getMetaData();
            retValue.append("Driver Version:").append("\t")
                    .append(md.getDriverVersion()).append('\n');
            retValue.append("Database Product Version:").append("\t")
                    .append(md.getDatabaseProductVersion()).append('\n');
        } catch (Throwable e) {
            retValue.append("No driver version available").append('\n');
        }
        retValue.append("Connection Info (URL):").append("\t")
                .append(osInfo.connectionInfo).append('\n');
        // Stores the reported object version on the server configuration as a side effect of
        // building the report.
        _myserver.setServerversion(osInfo.cacheObjectVersion);
        return retValue.toString();
    }

    /**
     * Collects column 1 of each namespace row, without the system-namespace filter or availability
     * handling of getNamespaces, and leaves the result set open.
     */
    @Override
    public List<String> getNamespaceNames() throws Exception {
        final List<String> retVal = new ArrayList<String>();
        final ResultSet rsNamespaces = getNamespacesAsRS();
        while (rsNamespaces.next()) {
            final String nsName = rsNamespaces.getString(1);
            retVal.add(nsName);
        }
        return retVal;
    }

    @Override
    public Namespace[] getNamespaces() throws Exception {
        printMSG("CacheMgr.getNamespaces");
        final List<Namespace> namespaces = new ArrayList<Namespace>();

        // Wahlweise werden die Namespaces aus der Sektion [Namespaces] der
        // CPF-Datei gelesen (Name=Wert Paare) oder per Query ermittelt.
        boolean loadNameSpacesViaCPF = _configProperties.getProperty(
                "cache.loadNamespacesFromCPF", "false")
                .equalsIgnoreCase("true");
        // In CPF mode the whole remote file is read into a string in 1024-char chunks, then
        // scanned line by line. Lines after the one containing [Namespaces] are parsed until the
        // first empty line. For example "USER=USER" yields namespace USER, marked available and
        // local, and a non-empty line without '=' in that section throws.
        if (loadNameSpacesViaCPF) {
            InputStream inStream = loadCpfFile();
            final char[] buffer = new char[1024];
            final StringBuilder cpfFileContent = new StringBuilder();
            try (Reader in = new InputStreamReader(inStream)) {
                for (int rsz = 0; (rsz = in.read(buffer, 0, buffer.length)) >= 0;) {
                    cpfFileContent.append(buffer, 0, rsz);
                }
            }
            final BufferedReader reader = new BufferedReader(new StringReader(
                    cpfFileContent.toString()));
            String line;
            boolean foundNameSpaceSection = false;
            while ((line = reader.readLine()) != null) {
                // The section check runs before the header check, so the header line itself is
                // never parsed as an entry, and parsing starts with the next line.
                if (foundNameSpaceSection == true) {
                    if (line.length() == 0) {
                        foundNameSpaceSection = false;
                        break;
                    }
                    if (line.contains("=")) {
                        String[] elementes = line.split("=");
                        // 0=NAME, 1=DB
                        Namespace oNamespace = new Namespace();
                        oNamespace.setNamespaceName(elementes[0]);
                        oNamespace.setAvailable(true);
                        oNamespace.setRemote(false);
                        namespaces.add(oNamespace);
                    } else {
                        throw new Exception("CPF File parser error in line "
                                + line);
                    }
                }
                if (line.contains("[Namespaces]")) {
                    foundNameSpaceSection = true;
                }
            }

        } else {
            // In query mode column 1 is the name, column 2 availability and column 3 remote, each
            // compared to "1". Names starting with % are skipped unless the server shows system
            // namespaces, and availability is forced to true when checking is turned off.
            final ResultSet rsNamespaces = getNamespacesAsRS();
            while (rsNamespaces.next()) {
                final String nsName = rsNamespaces.getString(1);
                if (_myserver.isShowSystemsNamespaces() == false) {
                    if (nsName.startsWith("%")) {
                        continue;
                    }
                }

                final String available = rsNamespaces.getString(2);
                final String remote = rsNamespaces.getString(3);
                final Namespace oNamespace = new Namespace();
                oNamespace.setNamespaceName(nsName);
                if (_myserver.checkNamespacesAvailability()) {
                    oNamespace.setAvailable(available.equals("1"));
                } else {
                    oNamespace.setAvailable(true);
                }
                oNamespace.setRemote(remote.equals("1"));
                namespaces.add(oNamespace);
            }
            rsNamespaces.close();
        }

        return namespaces.toArray(new Namespace[namespaces.size()]);
    }

    /**
     * Uses the %SYS connection, which replaces any connection held for another namespace. Entries
     * are keyed by database name in a TreeMap, so the map iterates sorted by name. Mounted
     * databases from Database_FreeSpace supply sizes first, then Config.Databases_List adds
     * configuration fields to them or creates new entries.
     */
    @Override
    public Map<String, DBDatabaseFile> getDatabaseList() throws Exception {
        final Connection dbconnection = getConnection("%SYS");
        // zuerst die gemounteten Datenbanken mit ihren Groessen

        ResultSet rs = dbconnection.createStatement().executeQuery(
                "{CALL SYS.Database_FreeSpace('*',1)}");
        Map<String, DBDatabaseFile> files = new TreeMap<String, DBDatabaseFile>();
        while (rs.next()) {
            DBDatabaseFile f = new DBDatabaseFile();
            f.DatabaseName = rs.getString("DatabaseName");
            f.Directory = rs.getString("Directory");
            f.MaxSize = rs.getString("MaxSize");
            f.ExpansionSize = rs.getString("ExpansionSize");
            f.Status = rs.getString("Status");
            f.SizeInt = rs.getInt("SizeInt");
            f.AvailableNum = rs.getInt("AvailableNum");
            f.DiskFreeSpaceNum = rs.getInt("DiskFreeSpaceNum");
            f.ReadOnly = rs.getBoolean("ReadOnly");
            files.put(f.DatabaseName, f);
        }
        rs.close();
        // dann die konfigurierten Datenbanken
        rs = dbconnection.createStatement().executeQuery(
                "{CALL Config.Databases_List('*',,0,0)}");
        while (rs.next()) {
            String databaseName = rs.getString("Name");
            DBDatabaseFile f;
            if (files.containsKey(databaseName)) {
                f = files.get(databaseName);
            } else {
                // konfiguriert, aber nicht in der FreeSpace-Liste
                f = new DBDatabaseFile();
                f.DatabaseName = databaseName;
                f.Directory = rs.getString("Directory");
                files.put(f.DatabaseName, f);
                f.Status = "unmounted";
            }

            // These configuration fields are set on each configured entry, whether it came from
            // the free-space query or was just created; a database listed only by the free-space
            // query keeps them at their defaults.
            f.Server = rs.getString("Server");
            f.ClusterMountMode = rs.getInt("ClusterMountMode");
            f.MountRequired = rs.getBoolean("MountRequired");
            f.MountAtStartup = rs.getBoolean("MountAtStartup");
            f.StreamLocation = rs.getString("StreamLocation");

        }
        rs.close();
        return files;
    }

    /**
     * Runs on the %SYS connection. Enabled counts as true when the column reads JA or YES in any
     * case, e.g. "Yes" or "ja"; every other value gives false.
     */
    @Override
    public List<DBUser> getUsers() throws Exception {
        final Connection c = getConnection("%SYS");
        final java.sql.CallableStatement cs = c
                .prepareCall("CALL Security.Users_Detail('*','*','*',0)");
        final List<DBUser> users = new ArrayList<DBUser>();
        final ResultSet rs = cs.executeQuery();
        while (rs.next()) {
            final boolean enabled = rs.getString("Enabled").equalsIgnoreCase(
                    "JA")
                    || rs.getString("Enabled").equalsIgnoreCase("YES");
            final DBUser user = new DBUser(
                    rs.getString("Name"), // Name
                    rs.getString("FullName"), // FullName
                    rs.getString("Comment"), // Comment
                    enabled, // Enabled
                    rs.getString("ExpirationDate"), // ExpirationDate
                    rs.getString("Roles"), // Roles
                    rs.getString("GrantedRoles"), // GrantedRoles
                    rs.getString("Namespace"), // NameSpace
                    rs.getString("CreateUsername"));// CreateUsername
            users.add(user);
        }
        rs.close();
        return users;
    }

    /**
     * Builds one DBRole per row from the Name column of Security.Roles_List, using the %SYS
     * connection.
     */
    @Override
    public List<DBRole> getRoles() throws Exception {
        final Connection c = getConnection("%SYS");
        final CallableStatement cs = c
                .prepareCall("CALL Security.Roles_List('*','*',0)");
        final List<DBRole> roles = new ArrayList<DBRole>();
        final ResultSet rs = cs.executeQuery();
        while (rs.next()) {
            final DBRole role = new DBRole(rs.getString("Name"));
            roles.add(role);
        }
        rs.close();
        return roles;

    }

    /**
     * Runs %SYS.Namespace List on the default namespace's Database with two string flags. With
     * remote namespaces enabled, the first is "1" and the second is the dontConnect value: "0"
     * when availability is checked and "1" otherwise. Without them, the fixed pair "0","1" is
     * sent.
     */
    private ResultSet getNamespacesAsRS() throws Exception {
        CacheQuery qryRoutines = new CacheQuery(
                getDatabase(_myserver.getDefaultNamespace()),
                "%SYS.Namespace", "List");
        if (_myserver.useRemoteNamespaces()) {
            // je nach einstellung wird Cluster mit angezeigt.
            // die andere entscheidung ist, ob er sofort die verfügbarkeit checken soll.
            String dontConnect = _myserver.checkNamespacesAvailability()?"0":"1";
            return qryRoutines.execute(new Object[] { "1", dontConnect });
        } else {
            return qryRoutines.execute(new Object[] { "0", "1" });
        }
    }

    @Override
    public ResultSet getSQLGatewayConnections() throws Exception {
        // Switches to the %SYS connection and returns the open result of the SQL gateway
        // connection table.
        final Connection c = getConnection("%SYS");
        return c.createStatement().executeQuery(
                "SELECT * FROM %Library.sys_SQLConnection");
    }

    /**
     * Prepares the VIEWS call and binds schema then view name as parameters 1 and 2; the first
     * result set is returned open to the caller.
     */
    @Override
    public ResultSet getSourceOfSQLView(final String namespace,
            DBTable selectedTbl) throws Exception {
        final APICall call = _dic.getAPICall("VIEWS");
        final Connection db = getConnection(namespace);
        final java.sql.CallableStatement stat = db.prepareCall(call
                .getSPCall());
        stat.setString(1, selectedTbl.getSchema());
        stat.setString(2, selectedTbl.getName());
        stat.execute();
        return stat.getResultSet();
    }

    /**
     * Binds the schema, and binds the table name or, when it is null, an explicit SQL NULL of type
     * VARCHAR; the first result set of TABLEFIELDS is returned open.
     */
    @Override
    public ResultSet getIntersystemsTableColumn(String namespace,
            String schema, String tblname) throws Exception {
        final APICall call = _dic.getAPICall("TABLEFIELDS");
        final Connection db = getConnection(namespace);
        final java.sql.CallableStatement stat = db.prepareCall(call
                .getSPCall());
        stat.setString(1, schema);
        if (tblname == null) {
            stat.setNull(2, Types.VARCHAR);
        } else {
            stat.setString(2, tblname);
        }
        stat.execute();
        return stat.getResultSet();
    }

    /**
     * Reuses one prepared TABLEDETAILS call for every schema of the namespace, binding the schema
     * name, 0 and an empty string. Rows are matched to tables already known in the schema by NAME,
     * and unknown names are skipped. Each match receives the server details plus JDBC details from
     * the held connection.
     */
    @Override
    public void doBulkLoadTableDetails(Namespace namespace) throws Exception {
        final APICall call = _dic.getAPICall("TABLEDETAILS");
        final Connection db = getConnection(namespace.getNamespaceName());
        final java.sql.CallableStatement stat = db.prepareCall(call
                .getSPCall());
        Boolean hasColumnEXTENTSIZE = null;
        List<DBSchema> schemas = namespace.getSchemas();
        // Ich starte fuer jedes Schema die bulkload.
        for (DBSchema dbSchema : schemas) {
            stat.setString(1, dbSchema.getName());
            stat.setInt(2, 0);
            stat.setString(3, "");
            stat.execute();
            final ResultSet rs = stat.getResultSet();
            // Whether EXTENTSIZE exists is decided once, from the first schema's result metadata,
            // and reused for the others; without it the extent size passed on stays -1.
            if (null == hasColumnEXTENTSIZE) {
                // nicht jede Version liefert die Spalte EXTENTSIZE
                final ResultSetMetaData rsMeta = rs.getMetaData();
                for (int i = 1; i <= rsMeta.getColumnCount(); i++) {
                    String name = rsMeta.getColumnName(i);
                    if (name.equalsIgnoreCase("EXTENTSIZE")) {
                        hasColumnEXTENTSIZE = true;
                        break;
                    }
                }
                if (hasColumnEXTENTSIZE == null) {
                    hasColumnEXTENTSIZE = false;
                }
            }
            while (rs.next()) {
                String tblName = rs.getString("NAME");
                boolean external = rs.getInt("EXTERNAL") == 1;
                boolean readonly = rs.getInt("READ_ONLY") == 1;
                String classname = rs.getString("CLASSNAME");
                long extentsize = -1;
                if (hasColumnEXTENTSIZE) {
                    extentsize = rs.getLong("EXTENTSIZE");
                }

                DBTable t = dbSchema.getTable(tblName);
                if (null == t) {
                    continue;
                }
                t.fillInterSystemsDetailData(external, readonly, classname,
                        extentsize);
                // _connectionInfo is this namespace's detail here, because getConnection above
                // made it the held one and nothing in the loop switches namespace.
                t.fillJDBCDetailData(_connectionInfo);
            }
            rs.close();
        }
        stat.close();
    }

    /**
     * Same pattern as the other dictionary calls: INDEXES bound with schema and table, with the
     * first result set returned open.
     */
    @Override
    public ResultSet getIntersystemsIndexes(String namespace, String schema,
            String tblname) throws Exception {
        APICall call = _dic.getAPICall("INDEXES");
        Connection db = getConnection(namespace);
        java.sql.CallableStatement stat = db.prepareCall(call.getSPCall());
        stat.setString(1, schema);
        stat.setString(2, tblname);
        stat.execute();
        return stat.getResultSet();
    }

    /**
     * Runs FIELDCURRENTSELECTIVITY with schema and table; getFieldSelectivity_Calculate differs
     * only in its dictionary key.
     */
    @Override
    public ResultSet getFieldSelectivity_Saved(String namespace,
            String schema, String tblname) throws Exception {
        APICall call = _dic.getAPICall("FIELDCURRENTSELECTIVITY");
        Connection db = getConnection(namespace);
        java.sql.CallableStatement stat = db.prepareCall(call.getSPCall());
        stat.setString(1, schema);
        stat.setString(2, tblname);
        stat.execute();
        return stat.getResultSet();
    }

    /**
     * Runs FIELDCALCSELECTIVITY with schema and table and returns its first result set open.
     */
    @Override
    public ResultSet getFieldSelectivity_Calculate(String namespace,
            String schema, String tblname) throws Exception {
        APICall call = _dic.getAPICall("FIELDCALCSELECTIVITY");
        Connection db = getConnection(namespace);
        java.sql.CallableStatement stat = db.prepareCall(call.getSPCall());
        stat.setString(1, schema);
        stat.setString(2, tblname);
        stat.execute();
        return stat.getResultSet();
    }

    /**
     * Picks the call by server version as a double: above 2012.1 the StudioOpenDialog stored
     * procedure, above 2011 up to 2012.1 the %RoutineMgr query, otherwise %Library.Routine
     * RoutineList. For example 2013.1 takes the first branch and 2012.1 the second. Only the first
     * branch fills type, size, date, icon and description; the others set names only.
     */
    @Override
    public List<DBSourceItem> getRoutineList(String namespace, String filter)
            throws Exception {
        List<DBSourceItem> retValues = new ArrayList<>();
        if (_myserver.getServerversionAsDouble() > 2012.1) {
            final String sp = "{ call %Library.RoutineMgr_StudioOpenDialog(?,?,?,?,?,?,?,?,?,?)}";
            final Connection db = getConnection(namespace);
            final java.sql.CallableStatement stat = db.prepareCall(sp);

            // A null or blank filter becomes "*", while any other filter is passed on exactly as
            // given, untrimmed.
            if (filter != null && filter.trim().length() != 0) {
            } else {
                filter = "*";
            }
            stat.setString(1, filter);
            // GroupByPackage
            stat.setInt(2, 1);
            // ItemTypes : 5,
            stat.setInt(3, 5);
            stat.setBoolean(4, true);// Filter Interesting
            stat.setBoolean(5, false);// Flat
            stat.setBoolean(6, false);// Desc
            stat.setBoolean(7, true);// Generated
            stat.setNull(8, Types.VARCHAR);// Match
            stat.setBoolean(9, false);// Case
            stat.setBoolean(10, true);// Sort
            stat.execute();

            final ResultSet rs = stat.getResultSet();
            while (rs.next()) {
                final DBSourceItem item = new DBSourceItem(
                        rs.getString("Name"));
                {
                    // Kategorien-Ordner=0,Ordner=1,Items=2
                    item.setIsDirectory(rs.getString("IsDirectory"));
                }
                {
                    // mgt=0,class=1,rtn=5;Workbench=8
                    item.setType(rs.getInt("Type"));
                }
                {
                    // Groesse der Routine
                    item.setSize(rs.getInt("Size"));
                }
                {
                    // 0=>OrdnerClosed,1=>Ordner Open,2=>CLass,3=>Routine
                    item.setIconType(rs.getInt("IconType"));
                }
                {
                    item.setLastModified(rs.getDate("Date"));
                }
                {
                    item.setDescription(rs.getString("Description"));
                }
                retValues.add(item);
            }
            rs.close();
        } else if (_myserver.getServerversionAsDouble() > 2011) {
            // This branch and the next pass "*" as the pattern, together with fixed numeric flags
            // in this one, independent of the filter argument.
            CacheQuery qryRoutines = new CacheQuery(getDatabase(namespace),
                    "%RoutineMgr", "StudioOpenDialog");
            ResultSet rs = qryRoutines.execute(new Object[] { "*",
                    Integer.valueOf(1), Integer.valueOf(5),
                    Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                    Integer.valueOf(0) });
            while (rs.next()) {
                DBSourceItem item = new DBSourceItem(rs.getString("Name"));
                retValues.add(item);
            }
            rs.close();
        } else {
            CacheQuery qryRoutines = new CacheQuery(getDatabase(namespace),
                    "%Library.Routine", "RoutineList");
            ResultSet rs = qryRoutines.execute("*");
            while (rs.next()) {
                DBSourceItem item = new DBSourceItem(rs.getString("Name"));
                retValues.add(item);
            }
            rs.close();
        }
        return retValues;
    }

    /**
     * Runs the CachedQueryInfo query of %SQL.Manager.Catalog with the fixed argument SQLUser and
     * returns the open result.
     */
    @Override
    public ResultSet getCachedQueryInfo(String namespace) throws Exception {
        printMSG("CacheMgr.getCachedQueryInfo");
        Database conn = getDatabase(namespace);
        CacheQuery qry = new CacheQuery(conn, "%SQL.Manager.Catalog",
                "CachedQueryInfo");
        return qry.execute(new Object[] { "SQLUser" });
    }

    /**
     * Both branches call GetCachedQueryInfo with the routine, two timestamps of the current time
     * and null placeholders, all positions after the first passed by reference. Servers above 5.0
     * get five arguments and the value is read from res[1]; others get six and res[0] is returned.
     */
    @Override
    public String getCachedQueryInfoDetail(String namespace, String routine)
            throws Exception {
        printMSG("CacheMgr.getCachedQueryInfoDetail");
        if (_myserver.isServerVersionGreater50()) {
            Database conn = getDatabase(namespace);
            Dataholder[] args = new Dataholder[5];
            int[] _refs = new int[4];
            args[0] = new Dataholder(routine);
            args[1] = Dataholder.create(new Timestamp(System
                    .currentTimeMillis()));
            _refs[0] = 2;
            args[2] = Dataholder.create(new Timestamp(System
                    .currentTimeMillis()));
            _refs[1] = 3;
            args[3] = Dataholder.create(null);
            _refs[2] = 4;
            args[4] = Dataholder.create(null);
            _refs[3] = 5;
            Dataholder[] res = conn.runClassMethod("%SQL.Manager.Catalog",
                    "GetCachedQueryInfo", _refs, args, 0);
            return res[1].toString();
        } else {
            Database conn = getDatabase(namespace);
            Dataholder[] args = new Dataholder[6];
            int[] _refs = new int[5];
            args[0] = new Dataholder(routine);
            args[1] = Dataholder.create(new Timestamp(System
                    .currentTimeMillis()));
            _refs[0] = 2;
            args[2] = Dataholder.create(new Timestamp(System
                    .currentTimeMillis()));
            _refs[1] = 3;
            args[3] = Dataholder.create(null);
            _refs[2] = 4;
            args[4] = Dataholder.create(null);
            _refs[3] = 5;
            args[5] = Dataholder.create(null);
            _refs[4] = 6;
            Dataholder[] res = conn.runClassMethod("%SQL.Manager.Catalog",
                    "GetCachedQueryInfo", _refs, args, 0);
            return res[0].toString();
        }
    }

    /**
     * Reads schema names from JDBC metadata column 1. In a namespace whose name starts with %
     * every schema is kept. Elsewhere, schemas starting with % are dropped unless the server shows
     * system objects, so %X is hidden in USER but listed in %SYS.
     */
    @Override
    public List<String> getSQLSchemas(String namespace) throws Exception {
        printMSG("CacheMgr.getSQLSchemas");
        final Connection con = getConnection(namespace);
        List<String> schemas = new ArrayList<String>();
        ResultSet rsSchemas;
        rsSchemas = con.getMetaData().getSchemas();
        while (rsSchemas.next()) {
            final String schemaname = rsSchemas.getString(1);
            if (namespace != null) {
                // in System-Namespaces werden die %-Schemas immer angezeigt,
                // sonst nur auf Wunsch.
                if (namespace.startsWith("%")) {

                } else {
                    if (false == _myserver.isShowSystemsObjects()) {
                        if (schemaname.startsWith("%")) {
                            continue;
                        }
                    }
                }
            }
            schemas.add(schemaname);
        }
        rsSchemas.close();
        return schemas;
    }

    /**
     * Runs the Triggers query of %SQL.Manager.Catalog with schema and table, returning its result
     * set open.
     */
    @Override
    public ResultSet getTriggers(String namespace, String schema, String tbl)
            throws Exception {
        printMSG("CacheMgr.getTriggers");
        Database conn = getDatabase(namespace);
        CacheQuery qry = new CacheQuery(conn, "%SQL.Manager.Catalog",
                "Triggers");
        return qry.execute(new Object[] { schema, tbl });

    }

    /**
     * Picks the process source by server version: above 5.0 the %SYS.ProcessQuery table through
     * SQL, for 5.x the SYS.Process CONTROLPANEL query, otherwise %SYSTEM.Process CONTROLPANEL. All
     * of them use the default namespace.
     */
    @Override
    public ResultSet getProcessList() throws Exception {
        printMSG("CacheMgr.getProcessList");
        final Database dbconnection = getDatabase();
        
        if (_myserver.isServerVersionGreater50()) {
            return dbconnection.createStatement().executeQuery("SELECT * FROM %SYS.ProcessQuery");
            
        } else if (_myserver.isServerVersion5_X()) {
            // nur 5.X Server
            final CacheQuery qryNamespaces = new CacheQuery(dbconnection,
                    "SYS.Process", "CONTROLPANEL");
            // alle Prozesse, ohne Filter
            return qryNamespaces.execute(new Object[] { "*" });
        } else {
            final CacheQuery qryNamespaces = new CacheQuery(dbconnection,
                    "%SYSTEM.Process", "CONTROLPANEL");
            // alle Prozesse, ohne Filter
            return qryNamespaces.execute(new Object[] { "*" });
        }

    }

    /**
     * Same version split as getProcessList. The newest path passes the pid, an empty string and 0
     * to VariableByPid; the others pass pid and null to Variable.
     */
    @Override
    public ResultSet getProcessVariables(final String pid) throws Exception {
        printMSG("CacheMgr.getProcessVariables");
        final Database dbconnection = getDatabase();
        
        
        if (_myserver.isServerVersionGreater50()) {
            final CacheQuery qryNamespaces = new CacheQuery(dbconnection,
                    "%SYS.ProcessQuery", "VariableByPid");
            return qryNamespaces.execute(new Object[] { pid, "",0 });
        } else if (_myserver.isServerVersion5_X()) {
            final CacheQuery qryNamespaces = new CacheQuery(dbconnection,
                    "SYS.Process", "Variable");
            return qryNamespaces.execute(pid, null);
        } else {
            final CacheQuery qryNamespaces = new CacheQuery(dbconnection,
                    "%SYSTEM.Process", "Variable");
            return qryNamespaces.execute(pid, null);
        }
    }

    /**
     * Runs the Constraints query with schema and table on the selected namespace and returns the
     * open result typed as Object.
     */
    @Override
    public Object getConstraints(String selNamespace, String selSchema,
            String selTable) throws Exception {
        printMSG("CacheMgr.getConstraints");
        final CacheQuery qry = new CacheQuery(getDatabase(selNamespace),
                "%SQL.Manager.Catalog", "Constraints");
        return qry.execute(new Object[] { selSchema, selTable });
    }

    /**
     * Calls TuneTable with the table, true, false, the placeholder "Msg" and true, with position 4
     * passed by reference; res[0] is returned as text.
     */
    @Override
    public String tuneTable(String namespace, String table, String param)
            throws Exception {
        printMSG("CacheMgr.tuneTable");
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[5];
        int[] _refs = new int[1];
        _refs[0] = 4;
        args[0] = new Dataholder(table);
        args[1] = new Dataholder(true);
        args[2] = new Dataholder(false);
        args[3] = new Dataholder("Msg");
        args[4] = new Dataholder(true);
        Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL",
                "TuneTable", _refs, args, 0);
        return res[0].toString();
    }

    /**
     * Passes the SQL, the new table name, false and an empty string to QueryToTable, with position
     * 3 by reference, and returns res[0] as text.
     */
    @Override
    public String queryToTable(String namespace, String newTable, String sql)
            throws Exception {
        printMSG("CacheMgr.queryToTable");
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[4];
        int[] _refs = new int[1];
        _refs[0] = 3;
        args[0] = new Dataholder(sql);
        args[1] = new Dataholder(newTable);
        args[2] = new Dataholder(false);
        args[3] = new Dataholder("");
        Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL",
                "QueryToTable", _refs, args, 0);
        return res[0].toString();
    }

    /**
     * Calls PurgeForTable with the table as the only argument and a null reference array,
     * returning res[0] as text.
     */
    @Override
    public String delCachedQueries(String namespace, String table)
            throws Exception {
        printMSG("CacheMgr.purgeForTable");
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(table);
        Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL",
                "PurgeForTable", null, args, 0);
        return res[0].toString();
    }

    /**
     * Uses the runClassMethod overload without a reference array, which yields a single Dataholder
     * whose text is returned.
     */
    @Override
    public String delCachedQuery(String namespace, String routine)
            throws Exception {
        printMSG("CacheMgr.purgeForRoutine");
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[1];
        args[0] = new Dataholder(routine);
        Dataholder res = dbconnection.runClassMethod("%SYSTEM.SQL",
                "PurgeForRoutine", args, 0);
        return res.toString();
    }

    /**
     * Passes the table, true and two -1 values to DropTable; positions 3 and 4 are by reference,
     * and res[0] is returned as text.
     */
    @Override
    public String dropTable(String namespace, String table) throws Exception {
        printMSG("CacheMgr.dropTable");
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[4];
        int[] _refs = new int[2];
        _refs[0] = 3;
        _refs[1] = 4;
        args[0] = new Dataholder(table);
        args[1] = new Dataholder(true);
        args[2] = new Dataholder(-1);
        args[3] = new Dataholder(-1);
        Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL",
                "DropTable", _refs, args, 0);
        return res[0].toString();
    }

    /**
     * Turns a SQL table name into a class name before calling class methods on it: underscores are
     * removed and a leading SQLUser schema becomes User. For example "SQLUser.My_Table" becomes
     * "SQLUser.MyTable" and then "User.MyTable". %PurgeIndices runs before %BuildIndices, and only
     * the build result is returned.
     */
    @Override
    public Object rebuildIndices(String namespace, String tbl) throws Exception {
        printMSG("CacheMgr.rebuildIndices");
        tbl = tbl.replaceAll("_", "");
        if (tbl.startsWith("SQLUser")) {
            tbl = "User" + tbl.substring(tbl.indexOf('.'));
        }
        Database dbconnection = getDatabase(namespace);
        Dataholder[] args = new Dataholder[0];
        dbconnection.runClassMethod(tbl, "%PurgeIndices", args, 0);
        Dataholder res = dbconnection.runClassMethod(tbl, "%BuildIndices", args,
                0);
        return res.toString();
    }

    /**
     * Opens the process object by its pid as Id and invokes Terminate without arguments. Servers
     * above 5.0 use SYS.Process and older ones %SYSTEM.Process; an empty string is returned after
     * the call.
     */
    @Override
    public String terminateProcess(String pid) throws Exception {
        printMSG("CacheMgr.terminateProcess");
        Database dbconnection = getDatabase();
        Id id = new Id(pid);
        if (_myserver.isServerVersionGreater50()) {
            CacheClass cClass = dbconnection.getCacheClass("SYS.Process");
            Persistent o = (Persistent) cClass.openObject(id);
            CacheMethod cM = cClass.getMethod("Terminate");
            cM.invoke(o, new Object[] {});
            return "";
        } else {
            CacheClass cClass = dbconnection.getCacheClass("%SYSTEM.Process");
            Persistent o = (Persistent) cClass.openObject(id);
            CacheMethod cM = cClass.getMethod("Terminate");
            cM.invoke(o, new Object[] {});
            return "";
        }
    }

    /**
     * Above 5.0 the class dictionary is read by SQL: every row in %SYS, and elsewhere only classes
     * whose ID does not start with % and that are not hidden. Older servers use the ClassInfo
     * query with "*".
     */
    @Override
    public ResultSet getClassList(String selNamespace) throws Exception {
        printMSG("CacheMgr.getClassList");
        if (_myserver.isServerVersionGreater50()) {
            Database db = getDatabase(selNamespace);
            if (selNamespace.equalsIgnoreCase("%SYS")) {
                final java.sql.Statement s = db.createStatement();
                ResultSet rs = s
                        .executeQuery("SELECT * FROM %Dictionary.ClassDefinition");
                return rs;
            } else {

                final java.sql.Statement s = db.createStatement();
                ResultSet rs = s
                        .executeQuery("SELECT * FROM %Dictionary.ClassDefinition WHERE NOT ID %STARTSWITH '%' AND Hidden=0");
                return rs;
            }
        } else {
            CacheQuery qry = new CacheQuery(getDatabase(selNamespace),
                    "%Library.ClassDefinition", "ClassInfo");
            return qry.execute("*");
        }
    }

    /**
     * Builds the compiled-trigger Id from schema, table and trigger with underscores removed,
     * mapping a null or SQLUser schema to User. For example schema null, table My_Tab and trigger
     * T_1 give "User.MyTab||T1". Code, SQL name, event, time and order are then copied into a
     * DBTrigger.
     */
    @Override
    public DBTrigger getDBTrigger(Connection con, String tblschema,
            String tblName, String triggerName) throws Exception {
        printMSG("CacheMgr.getDBTrigger");
        Database dbconnection = getDatabase(con);
        if ((tblschema == null) || (tblschema.equalsIgnoreCase("SQLUser"))) {
            tblschema = "User";
        }
        tblschema = tblschema.replace("_", "");
        tblName = tblName.replace("_", "");
        triggerName = triggerName.replace("_", "");
        Id id = new Id(tblschema + "." + tblName + "||" + triggerName);
        CompiledTrigger trigger = (CompiledTrigger) CompiledTrigger
                ._open(dbconnection, id);
        DBTrigger dbTrigger = new DBTrigger();
        dbTrigger.setTrigger_code(trigger.getCode());
        dbTrigger.setTriggerName(trigger.getSqlName());
        dbTrigger.setEvent(trigger.getEvent());
        dbTrigger.setEvent_type(trigger.getTime());
        dbTrigger.setOrder(trigger.getOrder());
        return dbTrigger;
    }


    /**
     * Resolves the class through a light Database on the namespace's connection and exports it
     * recursively through the JBind Database. Any existing file of the same name is deleted first,
     * and the absolute path of the .cls file is returned.
     */
    @Override
    public String exportClass(File rootExportFolder, String fromNamespace,
            String classname) throws Exception {
        printMSG("CacheMgr.exportClass");
        final JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(fromNamespace);
        final LightDatabase dbLightSourceConnection = (LightDatabase) CacheDatabase
                .getLightDatabase(getConnection(fromNamespace));
        final CacheClass cacheClass = dbLightSourceConnection
                .getCacheClass(classname);

        if (!rootExportFolder.exists()) {
            rootExportFolder.mkdirs();
        }

        // File.equals compares paths, so only a folder given with exactly CLASSTEMPFOLDER's path
        // gets the <server logical name>/<namespace> subfolders.
        if (rootExportFolder.equals(CLASSTEMPFOLDER)) {
            final File srvFolder = new File(CLASSTEMPFOLDER,
                    _myserver.getLogicalName());
            if (!srvFolder.exists()) {
                srvFolder.mkdir();
            }
            final File namespaceFolder = new File(srvFolder, fromNamespace);
            if (!namespaceFolder.exists()) {
                namespaceFolder.mkdir();
            }
            rootExportFolder = namespaceFolder;
        }
        String filename = cacheClass.getName() + ".cls";
        File classFile = new File(rootExportFolder, filename);
        if (classFile.exists()) {
            classFile.delete();
        }
        filename = classFile.getAbsolutePath();
        dbSourceConnection.utilities().exportClass(cacheClass.getName() + ".CLS", filename,
                "/recursive=1", false);
        return filename;
    }

    /**
     * Imports the given file into the namespace through the Database utilities with the recursive
     * flag.
     */
    @Override
    public void importClass(File importFile, String namespace) throws Exception {
        printMSG("CacheMgr.importClass");
        final JBindDatabase dbConnection = (JBindDatabase) getDatabase(namespace);
        dbConnection.utilities().importClass(importFile.getAbsolutePath(),
                "/recursive=1");
    }

    /**
     * Klassen zum Compilieren schicken.
     * 
     * @param classes
     *            die zu compilierenden Klassen.
     * @param namespace
     *            der Namespace, in dem compiliert wird.
     * 
     * @throws Exception
     */
    @Override
    public void compileClasses(String classes, String namespace)
            throws Exception {
        printMSG("CacheMgr.importClass");
        final JBindDatabase dbConnection = (JBindDatabase) getDatabase(namespace);
        dbConnection.utilities().compileCacheClass(classes, "cuk");
    }

    /**
     * Copies the class behind a table from the connection's namespace into toNamespace and points
     * its storage back at the source namespace's globals. The class is exported to
     * CLASSTEMPFOLDER/<server>/<source namespace> and both source Database objects are closed.
     * Then the target connection is opened, which closes any held detail for another namespace,
     * the file is imported, storage is redirected and all imported classes are compiled in one
     * call.
     */
    @Override
    public void createMappedTable(final Connection con, final String tblName,
            String toNamespace) throws Exception {
        printMSG("CacheMgr.createMappedTable");
        final JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(con);
        final LightDatabase dbLightSourceConnection = (LightDatabase) CacheDatabase
                .getLightDatabase(con);
        // The source namespace comes from the server info of the given connection, not from
        // _connectionInfo.
        final String sourceNamespace = dbLightSourceConnection.getServerInfo().namespace;

        final CacheClass cacheClass = dbLightSourceConnection
                .getCacheClassByTableName(tblName);

        // Export in ein Unterverzeichnis je Server und Namespace
        if (!CLASSTEMPFOLDER.exists()) {
            CLASSTEMPFOLDER.mkdir();
        }
        final File srvFolder = new File(CLASSTEMPFOLDER, _myserver.getLogicalName());
        if (!srvFolder.exists()) {
            srvFolder.mkdir();
        }
        final File namespaceFolder = new File(srvFolder, sourceNamespace);
        if (!namespaceFolder.exists()) {
            namespaceFolder.mkdir();
        }
        String filename = cacheClass.getName() + ".cls";
        File classFile = new File(namespaceFolder, filename);
        if (classFile.exists()) {
            classFile.delete();
        }
        filename = classFile.getAbsolutePath();
        dbSourceConnection.utilities().exportClass(cacheClass.getName() + ".CLS", filename,
                "/recursive=1", false);
        dbSourceConnection.close();
        dbLightSourceConnection.close();
        final Connection targetCon = getConnection(toNamespace);
        final Database dbTargetConnection = getDatabase(targetCon);
        final String[] importclasses = dbTargetConnection.utilities().importClass(filename, "");

        // Imported names are joined with commas, e.g. A.B and A.C give "A.B,A.C", and are compiled
        // together with empty flags after each one's storage has been redirected.
        StringBuilder classList = new StringBuilder();
        for (int i = 0; i < importclasses.length; i++) {
            String importclass = importclasses[i];
            // Data Location etc. auf den Quell-Namespace umbiegen
            CacheMgrUtil.changeStorageForClass(sourceNamespace, importclass,
                    dbTargetConnection);
            if (i > 0) {
                classList.append(",");
            }
            classList.append(importclass);
        }
        dbTargetConnection.utilities().compileCacheClass(
                classList.toString(), "");

        dbTargetConnection.close();
    }

    /**
     * Resolves the class name for the table, caching it on the table when missing, then opens the
     * class definition and saves the new description.
     */
    @Override
    public void updateTableDesc(Connection con, DBTable tbl, String desc)
            throws Exception {
        printMSG("CacheMgr.updateTableDesc");
        final Database dbconnection = getDatabase(con);
        String classname = CacheMgrUtil.getClassNameForTable(tbl, dbconnection);
        ClassDefinition cc = (ClassDefinition) ClassDefinition._open(
                dbconnection, new Id(classname));
        cc.setDescription(desc);
        cc._save();
    }

    /**
     * Walks the class's properties by 1-based index up to their count. The first property whose
     * SQL field name, or property name when no SQL field name is set, equals colName ignoring case
     * gets the description and is saved. No match changes nothing.
     */
    @Override
    public void updateTableColumnDesc(Connection con, DBTable tbl,
            String colName, String desc) throws Exception {
        printMSG("CacheMgr.updateTableColumnDesc");
        final Database dbconnection = getDatabase(con);
        String classname = CacheMgrUtil.getClassNameForTable(tbl, dbconnection);
        ClassDefinition cc = (ClassDefinition) ClassDefinition._open(
                dbconnection, new Id(classname));
        RelationshipObject ro = cc.getProperties();
        int anzahl = ro._count();
        for (int i = 1; i <= anzahl; i++) {
            PropertyDefinition pd = (PropertyDefinition) ro.get(i);
            String sqlFieldName = pd.getSqlFieldName();
            // die Spalte ist der SqlFieldName, falls gesetzt, sonst der
            // Property-Name
            if (null == sqlFieldName && pd.getName().equalsIgnoreCase(colName)
                    || (null != sqlFieldName && sqlFieldName
                            .equalsIgnoreCase(colName))) {
                pd.setDescription(desc);
                pd._save();
                break;
            }
        }
    }

    /**
     * Sets the class name on the table when it is missing, then lets CacheMgrUtil.getStorageInfo
     * read storage locations and global sizes into the same table object.
     */
    @Override
    public void getStorageInfo(String selNamespace, DBTable tbl)
            throws Exception {
        final Database dbconnection = getDatabase(selNamespace);
        if (tbl.getClassname() == null) {
            String className = CacheMgrUtil.getClassNameForTable(tbl,
                    dbconnection);
            tbl.setClassname(className);
        }
        CacheMgrUtil.getStorageInfo(selNamespace, tbl, dbconnection);
    }

    /**
     * A missing caret is added, e.g. "MyGlob" becomes "^MyGlob". Then %Studio.Global_GlobalList
     * runs with the pattern and a fixed third argument 1, and the open result is returned.
     */
    @Override
    public ResultSet getGlobalInfo(String selNamespace, String global, String pattern)
            throws Exception  {
        printMSG("CacheMgr.getGlobalInfo");
        final Connection dbconnection = getConnection(selNamespace);
        if (global.startsWith("^") == false) {
            global = "^" + global;
        }
        final CallableStatement cs = dbconnection.prepareCall(
                "{CALL %Studio.Global_GlobalList(?,?,1)}");
        cs.setString(1, global);
        cs.setString(2, pattern);
        ResultSet rs = cs.executeQuery();
        return rs;
    }

    /**
     * Accepts two forms. Text starting with $lb( is cut between its fourth and last character and
     * split at commas, e.g. "$lb(a,b,c)" gives [a, b, c]; the last character is dropped without
     * checking it. Other text is treated as raw list bytes through SysListProxy, with null
     * elements turned into empty strings. null returns the immutable shared empty list.
     */
    public List<String>  getPiecesFromListBuild(String val) throws SQLException, NoSuchMethodError{
        if(val==null){
            return Collections.EMPTY_LIST;
        }
        if((val.startsWith("$lb("))) {
            val = val.substring(4, val.length()-1);
            String[] pieces = val.split("\\,");
            List<String> pieceslist=new ArrayList<String>(Arrays.asList(pieces));
            return pieceslist;
        } else {
            // sonst als $LIST-Rohdaten auswerten
            List<String> pieces=new ArrayList<String>();
            // getBytes here and new String below use the platform default charset, so how
            // non-ASCII bytes are decoded depends on the JVM setting.
            byte[] buffer=val.getBytes();
            SysList syslist = (SysList) SysListProxy.createSysList();
            SysListProxy.setRawBytes(syslist, buffer);
            int countItems = SysListProxy.countItems(syslist);
            for (int pos = 0; pos < countItems; pos++) {
                byte[] syslistbuf = SysListProxy.getByte(syslist, pos);
                if(null == syslistbuf){
                    pieces.add("");
                } else {
                pieces.add(new String(syslistbuf));
                }
            }
            return pieces;
        }
    }
    
    /**
     * Removes the four-character prefix and the last character, e.g. "$lb(x,y)" gives "x,y"; input
     * shorter than five characters makes substring throw.
     */
    private static String getLBElements(String in){
        return in.substring(4, in.length()-1);
    }
    

    /**
     * Runs NameSpaceList of %SYS.GlobalQuery with the namespace name and returns the open result.
     */
    @Override
    public ResultSet getGlobalList(String namespace) throws Exception {
        printMSG("CacheMgr.getGlobalList");
        CacheQuery qry = new CacheQuery(getDatabase(namespace),
                "%SYS.GlobalQuery", "NameSpaceList");
        return qry.execute(new Object[] { namespace });
    }

    /**
     * Above 5.0 uses the WebList query of %SYS.LockQuery and otherwise Detail, both without
     * arguments on the default namespace.
     */
    @Override
    public ResultSet getLocks() throws Exception {
        printMSG("CacheMgr.getLocks");
        if (_myserver.isServerVersionGreater50()) {
            CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery",
                    "WebList");
            return qry.execute();
        } else {
            CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery",
                    "Detail");
            return qry.execute();
        }
    }

    /**
     * Runs the Detail query of %SYS.LockQuery with the lock id as its only argument on the default
     * namespace.
     */
    @Override
    public ResultSet getLockDetail(String lockID) throws Exception {
        printMSG("CacheMgr.getLockDetail");
        CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery",
                "Detail");
        return qry.execute(lockID);
    }

    @Override
    public boolean deleteOneLock(String lockID) throws Exception {
        // Runs DeleteOneLock on the %SYS Database and then sends a custom message over the %SYS
        // CacheConnection. Both use the same held %SYS detail, since the namespace does not change
        // between them. true is returned whenever no exception occurred.
        Database db = getDatabase("%SYS");
        /**
         * Delete the lock structure for a lock reference. Remove one entry from
         * the lock table.
         * 
         * Lockref - full lock reference in ODBC style Fullref - if true return
         * full reference with database directory Simulate - if true return
         * results only; don't delete anything
         */
        Dataholder[] args = new Dataholder[3];
        
        args[0] = new Dataholder(lockID);
        args[1] = new Dataholder("");
        args[2] = new Dataholder(false);
        db.runClassMethod("SYS.Lock", "DeleteOneLock", args, 1);
        CacheConnection con = (CacheConnection) getConnection("%SYS");
        con.sendCustomMessage("LOCK".getBytes(), " LOCK +^SAN".getBytes());
        return true;
    }

    /**
     * Reads SQLStatsView in the namespace, keeping rows whose ModuleName is null or MAIN, and
     * returns the open result.
     */
    @Override
    public ResultSet getPStats(String namespace) throws Exception {
        printMSG("CacheMgr.getPStats");
        Database db = getDatabase(namespace);
        return db
                .createStatement()
                .executeQuery(
                        "SELECT * FROM %SYS_PTools.SQLStatsView WHERE ModuleName IS NULL OR ModuleName='MAIN'");
    }

    @Override
    public void enablePTools() throws Exception {
        printMSG("CacheMgr.enablePTools");
    }

    /**
     * Deletes every row of %SYS_PTools.SQLQuery through the %SYS Database and closes the statement
     * afterwards.
     */
    @Override
    public void clearPStats() throws Exception {
        printMSG("CacheMgr.clearPStats");
        Database db = getDatabase("%SYS");
        java.sql.Statement stat = db.createStatement();
        stat.executeUpdate("delete from %SYS_PTools.SQLQuery");
        stat.close();
    }

    @Override
    public void disablePTools() throws Exception {
        printMSG("CacheMgr.disablePTools");
    }

    /**
     * Adds four child nodes under the class node: Methods, Fields and Queries from reflection on
     * the class, and Storages from the class definition. Each storage node holds its data, index
     * and stream location nodes in that order. Calling it twice on the same node appends a second
     * set of children.
     */
    @Override
    public void fillClassInformation(String namespace,
            DefaultMutableTreeNode rootNode) throws Exception {
        printMSG("CacheMgr.fillClassInformation");
        Database db = getDatabase(namespace);
        // das Userobjekt der Node ist der Klassenname
        String className = rootNode.getUserObject().toString();
        CacheClass c = db.getCacheClass(className);
        DefaultMutableTreeNode methods = new DefaultMutableTreeNode("Methods");
        rootNode.add(methods);
        CacheMethod[] m = c.getMethods();
        for (CacheMethod cacheMethod : m) {
            methods.add(new DefaultMutableTreeNode(cacheMethod.getName()));
        }
        DefaultMutableTreeNode fields = new DefaultMutableTreeNode("Fields");
        rootNode.add(fields);
        CacheField[] f = c.getFields();
        for (CacheField cacheField : f) {
            fields.add(new DefaultMutableTreeNode(cacheField.getName()));
        }

        DefaultMutableTreeNode queries = new DefaultMutableTreeNode("Queries");
        rootNode.add(queries);
        CacheQueryDefinition[] q = c.getQueries();
        for (CacheQueryDefinition cqd : q) {
            queries.add(new DefaultMutableTreeNode(cqd.getName()));
        }

        // die Storages kommen aus der %Dictionary.ClassDefinition
        final DefaultMutableTreeNode storagesNode = new DefaultMutableTreeNode(
                "Storages");
        rootNode.add(storagesNode);
        final ClassDefinition cd = (ClassDefinition) ClassDefinition._open(db,
                new Id(className));
        int storagecount = cd.getStorages()._count();
        for (int i = 1; i <= storagecount; i++) {
            final StorageDefinition storage = (StorageDefinition) cd
                    .getStorages().get(i);
            DefaultMutableTreeNode storageNode = new DefaultMutableTreeNode(
                    storage.getName());
            DefaultMutableTreeNode dataLocationNode = new DefaultMutableTreeNode(
                    storage.getDataLocation());
            storageNode.add(dataLocationNode);
            DefaultMutableTreeNode indexLocationNode = new DefaultMutableTreeNode(
                    storage.getIndexLocation());
            storageNode.add(indexLocationNode);
            DefaultMutableTreeNode streamLocationNode = new DefaultMutableTreeNode(
                    storage.getStreamLocation());
            storageNode.add(streamLocationNode);
            storagesNode.add(storageNode);
        }
    }

    /**
     * Opens or reuses the default namespace connection, showing the login dialog when the stored
     * user or password is blank.
     */
    @Override
    public void connectToServer() throws Exception {
        printMSG("CacheMgr.connectToServer");
        getDatabase();
    }

    /**
     * Runs the net start command for the named service; Runtime.exec returns as soon as the
     * process is launched, without waiting for it to finish.
     */
    @Override
    public void startCache() throws IOException {
        String cmd = "net start Cache_e-_cachesys";
        Runtime.getRuntime().exec(cmd);
    }

    /**
     * Runs the matching net stop command and, like startCache, returns once the process has been
     * launched.
     */
    @Override
    public void stopCache() throws IOException {
        String cmd = "net stop Cache_e-_cachesys";
        Runtime.getRuntime().exec(cmd);
    }

    /**
     * Calls the StartPatrol class method with the string arguments rate, 100 and 1 on the default
     * namespace and returns the call's result as a string.
     */
    @Override
    public String startMonitorService() throws Exception {
        printMSG("CacheMgr.startMonitorService");
        Dataholder[] cacheArgs = new Dataholder[3];
        cacheArgs[0] = new Dataholder("rate");
        cacheArgs[1] = new Dataholder("100");
        cacheArgs[2] = new Dataholder("1");
        Database dbconnection = getDatabase();
        Dataholder res = dbconnection.runClassMethod(
                "%SYSTEM.MonitorTools.BMC", "StartPatrol", cacheArgs, 0);
        return res.getString();
    }

    /**
     * Calls StopPatrol on the same class without arguments and returns its result as a string.
     */
    @Override
    public String stopPatrol() throws Exception {
        printMSG("CacheMgr.stopPatrol");
        Database dbconnection = getDatabase();
        Dataholder[] cacheArgs = new Dataholder[0];
        Dataholder res = dbconnection.runClassMethod(
                "%SYSTEM.MonitorTools.BMC", "StopPatrol", cacheArgs, 0);
        return res.getString();
    }

    /**
     * Stores the listener, which showLoginDialog uses for the parent component and
     * CacheLoginService uses for error reporting, and creates a CacheMgrUtil bound to it.
     */
    @Override
    public void addListener(IMessageListener l) {
        _messageListener = l;
        _util = new CacheMgrUtil(l);
    }

    /**
     * Both values must be set before connecting: the loader is used by getDriver and the URL list
     * by getServerInfo and getDriverFiles.
     */
    @Override
    public void setClassLoader(ClassLoader cl, List<URL> drivers) {
        _myDriverClassLoader = cl;
        _driverPath = drivers;
    }

    /**
     * Deletes the class definition with that id through the namespace's Database utilities.
     */
    @Override
    public void deleteClass(String namespace, String id) throws Exception {
        final JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(namespace);
        dbSourceConnection.utilities().deleteClassDefintion(id);
    }

    /**
     * Runs the lookup while _installDirectory is null. It asks the server for its install
     * directory and remote file separator, stores the separator as a one-character string, and
     * reuses both afterwards.
     */
    private void initSrvConstants() throws Exception {
        if (_installDirectory == null) {
            JBindDatabase db = (JBindDatabase) getDatabase();
            _installDirectory = db.utilities().getInstallDirectory();
            _serverSeparator = new String(new char[]{db.utilities().remoteFileSeparatorChar()});
        }
    }

    /**
     * Reads the remote file named by cfg.cache.cpf_filename in the install directory, e.g. install
     * directory D, separator / and name x.cpf give "D/x.cpf".
     */
    @Override
    public InputStream loadCpfFile() throws Exception {
        final JBindDatabase db = (JBindDatabase) getDatabase();
        initSrvConstants();
        String filename = _configProperties.getProperty("cfg.cache.cpf_filename");
        InputStream inStream = db.utilities().readRemoteFile(
                _installDirectory + _serverSeparator + filename);
        return inStream;
    }

    /**
     * Reads from the mgr subfolder of the install directory, e.g. D, / and f give "D/mgr/f",
     * returning the remote stream to the caller.
     */
    @Override
    public InputStream loadRemoteFileFromMgrDir(String filename)
            throws Exception {
        final JBindDatabase db = (JBindDatabase) getDatabase();
        initSrvConstants();
        InputStream inStream = db.utilities().readRemoteFile(
                _installDirectory  + _serverSeparator + "mgr"
                        + _serverSeparator + filename);
        return inStream;
    }

    /**
     * Triggers the one-time server lookup when needed and returns the cached install directory.
     */
    @Override
    public String getInstallDirectory() throws Exception {
        initSrvConstants();
        return _installDirectory;
    }

    @Override
    public boolean checkFileExits(String completePathToFile)
            throws Exception {
        return false;
    }

    /**
     * Keeps driver URLs whose text ends in jar; setClassLoader must have supplied the list, or the
     * loop fails on null.
     */
    @Override
    public List<String> getDriverFiles() {
        List<String> retValue = new ArrayList<String>();
        for (int i = 0; i < _driverPath.size(); i++) {
            String url = _driverPath.get(i).toString();
            if (url.endsWith("jar")) {
                retValue.add(url);
            }
        }
        return retValue;
    }

    /**
     * Returns null until initSrvConstants has run through loadCpfFile, loadRemoteFileFromMgrDir or
     * getInstallDirectory.
     */
    @Override
    public String getSeparator() {
        return _serverSeparator;
    }

    /**
     * Asks the namespace's Database utilities for the schema URL of the named class.
     */
    @Override
    public String getClassSchemaURL(String namespace, String className) throws Exception {
        final JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(namespace);
        return dbSourceConnection.utilities().getClassSchemaURL(className);
    }
    
    
    
    @Override
    public void setConfigProperties(Properties configProp) {
        _configProperties = configProp;
        
    }

    
    /**
     * True when the user or password is null or only whitespace, e.g. user "sa" with password "  "
     * still opens the dialog.
     */
    private boolean isLoginDialogNeeded(){
        if(_myserver.getUser()==null||_myserver.getUser().trim().length()==0){
            return true;
        }
        if(_myserver.getPasswd()==null||_myserver.getPasswd().trim().length()==0){
            return true;
        }
        return false;
    }
    
    
    
    
    
    
    /**
     * Shows a JXLoginPane whose stores read and write the server configuration, and
     * CacheLoginService.authenticate builds the connection. The password store encodes an entered
     * password with CPwdCoder.encode and marks it encoded, and returns the decoded stored password
     * for prefill. The user store offers the configured user. After the dialog returns, a null
     * result means no connection was made.
     */
    private Connection showLoginDialog(String url, Server srv) throws InterruptedException {
        final CacheLoginService ls=new CacheLoginService(url,srv);
        
        final JXLoginPane panel = new JXLoginPane(ls,new PasswordStore(){
            
            @Override
            public boolean set(String username, String server, char[] password) {
                String pwd = CPwdCoder.encode(new String(password));
                _myserver.setPasswd(pwd);
                _myserver.setPwdIsEncoded(true);
                return true;
            }
            
            @Override
            public char[] get(String username, String server) {
                // A null stored password gives an empty array; otherwise the value is decoded
                // first when flagged encoded, then copied into a new char array.
                String pwd = _myserver.getPasswd();
                if(pwd==null){
                    return new char[0];
                } else {
                    if(_myserver.isPwdIsEncoded()){
                        pwd = CPwdCoder.decode(pwd);
                    }
                    char[] pwd_as_char = new char[pwd.length()];
                    pwd.getChars(0, pwd.length(), pwd_as_char, 0);
                    return pwd_as_char;
                }
            }
            
            @Override
            public void removeUserPassword(String username) {
                _myserver.setPasswd("");
            }
        }, new UserNameStore(){
            
            @Override
            public void setUserNames(String[] names) {
                // Only the first name of the array is kept as the server user.
                _myserver.setUser(names[0]);
            }
            
            @Override
            public void saveUserNames() {
                
            }
            
            @Override
            public void removeUserName(String userName) {
                
            }
            
            @Override
            public void loadUserNames() {
                
            }
            
            @Override
            public String[] getUserNames() {
                return new String[]{_myserver.getUser()};
            }
            
            @Override
            public boolean containsUserName(String name) {
                return false;
            }
            
            @Override
            public void addUserName(String userName) {
                
            }
        });
        JXLoginPane.showLoginDialog(_messageListener.getParentComp(), panel);
        if(ls._retValue==null){
            // keine Verbindung: der Benutzer hat abgebrochen.
            throw new InterruptedException("user canceled");
        }
        return ls._retValue;

    }
    
    
    /**
     * Baut beim Login-Dialog die Connection auf.
     */
    private class CacheLoginService extends LoginService{
        /**
         * Set by a successful authenticate; it stays null when the user cancels or every attempt
         * fails, which showLoginDialog reports as a cancel.
         */
        private Connection _retValue=null;
        private Server __myserver;
        private String _url;
        private boolean _canceled;
        
        CacheLoginService(final String url, final Server srv) {
            _url=url;
            __myserver=srv;
        }

        @Override
        public void cancelAuthentication() {
            super.cancelAuthentication();
            _canceled=true;
        }
        
        /**
         * Writes the entered name and encoded password into the server before connecting, because
         * createConnection reads credentials from _myserver, the same object passed here as srv. A
         * failure is passed to the listener and reported as false.
         */
        public boolean authenticate(String name, char[] password,
                    String server) throws IOException {
                try {
                    __myserver.setUser(name);
                    String pwd = CPwdCoder.encode(new String(password));
                    __myserver.setPasswd(pwd);
                    __myserver.setPwdIsEncoded(true);
                _retValue=createConnection(_url);
                return true;
                } catch (Exception e) {
                    _messageListener.handle(e);
                    return false;
                }
        }
        
    }
        
    
    /**
     * Connection detail that also holds a Database wrapper built lazily from its JDBC connection;
     * setConnection discards the wrapper and close releases it before the base close runs.
     */
    private static final class SelbeRixCacheConnectionDetail extends AbstractConnectionDetail {
        private Database _dbCon;

        public SelbeRixCacheConnectionDetail(String url) {
            super(url);
        }

        @Override
        public void setConnection(Connection sqlCon) {
            // die Database gehoert zur alten Connection und wird neu erzeugt.
            _dbCon = null;
            super.setConnection(sqlCon);
        }

        /**
         * Creates the Database from the current connection on first use and returns that same
         * object until setConnection or close resets it.
         */
        Database getDbCon() throws CacheException {
            if (null == _dbCon) {
                _dbCon = JBindDatabase
                        .getDatabase(getConnection());
            }
            return _dbCon;
        }

        /**
         * Closes the Database only while its low-level connection is still open; an exception
         * there is printed and the base close still runs afterwards.
         */
        @Override
        public void close() {
            if(_dbCon!=null){
                try {
                    if(_dbCon.isLowLevelConnectionClosed()==false){
                        _dbCon.close();
                    }
                    _dbCon=null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.close();
        }
        
    }
    

    
    /**
     * Static helpers used by CacheMgr; the instance that addListener creates just stores the
     * listener.
     */
    private final static class CacheMgrUtil {
        private IMessageListener _messageListener;
        
        CacheMgrUtil(IMessageListener ml){
            _messageListener=ml;
        }
        
        /**
         * Appends "Driver Path:" and two tabs, then each URL followed by ';', then a newline, e.g.
         * one URL u gives "Driver Path:\t\tu;\n".
         */
        static void appendDriverVersion(List<URL> drivers, StringBuilder sb) {
            sb.append("Driver Path:").append("\t\t");
            for (URL u : drivers) {
                sb.append(u).append(';');
            }
            sb.append('\n');
        }

        /**
         * Lenkt die Storage-Locations der importierten Klasse auf die Globals
         * des Quell-Namespaces um (extended global reference ^|"NS"|...).
         */
        static void changeStorageForClass(String sourceNamespace, String cacheClass,
                Database dbTargetConnection) throws Exception {
            ClassDefinition cd = (ClassDefinition) ClassDefinition._open(
                    dbTargetConnection, new Id(cacheClass));
            int storagecount = cd.getStorages()._count();
            String dataLocation = null;
            // Each non-blank location drops its first character and gets the extended prefix, e.g.
            // namespace SRC and ^MyD give ^|"SRC"|MyD. Every storage is saved, even when none of
            // its locations changed.
            for (int i = 1; i <= storagecount; i++) {
                StorageDefinition storage = (StorageDefinition) cd
                        .getStorages().get(i);
                dataLocation = storage.getDataLocation();
                if (isNotEmpty(dataLocation)) {
                    dataLocation = "^|\"" + sourceNamespace + "\"|"
                            + dataLocation.substring(1);
                    storage.setDataLocation(dataLocation);
                }
                String indexLocation = storage.getIndexLocation();
                if (isNotEmpty(indexLocation)) {
                    indexLocation = "^|\"" + sourceNamespace + "\"|"
                            + indexLocation.substring(1);
                    storage.setIndexLocation(indexLocation);
                }
                String idLocation = storage.getIdLocation();
                if (isNotEmpty(idLocation)) {
                    idLocation = "^|\"" + sourceNamespace + "\"|"
                            + idLocation.substring(1);
                    storage.setIdLocation(idLocation);
                }
                String streamLocation = storage.getStreamLocation();
                if (isNotEmpty(streamLocation)) {
                    streamLocation = "^|\"" + sourceNamespace + "\"|"
                            + streamLocation.substring(1);
                    storage.setStreamLocation(streamLocation);
                }
                storage.save();

            }
            // The description names the data location of the last storage in the loop, or null
            // when the class has no storages.
            cd.setDescription("!! MAPPED TABLE !! Data location in "+dataLocation);
            cd.save();

        }

        /**
         * Concatenates the class name in quotes into the SQL and reads one CompiledStorage row.
         * Data and index sizes are set to -42 before reading. Each later location is read only
         * while the previous value was non-null, so a null DataLocation leaves index, id and
         * stream unset. Sizes are added only when getGlobalSize returns values.
         */
        static void getStorageInfo(String selNamespace, DBTable tbl,
                Database dbTargetConnection) throws Exception {
            // pro Tabelle kann es mehrere Storages geben, es wird nur der erste ausgewertet
            String SQLQ = "SELECT Description,ExtentSize,Name,SqlIdExpression,SqlRowIdName,State,StreamLocation,IdLocation,IndexLocation,DataLocation,VersionLocation,TYPE FROM %Dictionary.CompiledStorage WHERE parent = ";
            Statement stat = dbTargetConnection.createStatement();
            ResultSet rs = stat.executeQuery(SQLQ+"'" + tbl.getClassname() + "'");
                tbl.setDataSizeAllocated(-42);
                tbl.setIdxSize(-42);
                if (rs.next()) {
                    String type = rs.getString("TYPE");
                    tbl.setStorageType(type);
                    
                    String name = rs.getString("name");
                    tbl.setStorageName(name);
                    
                    String extentSize = rs.getString("ExtentSize");
                    if(null!=extentSize){
                        // ExtentSize arrives as text and must parse as a long, e.g. "100000"; a
                        // non-numeric value throws NumberFormatException.
                        tbl.setExtentsize(Long.valueOf(extentSize) );
                    }
                    String gbl = rs.getString("DataLocation");
                    if(null!=gbl){
                        tbl.addDataLocation(gbl);
                        double[] size = getGlobalSize(selNamespace, dbTargetConnection, gbl);
                        if(size.length>0){
                            tbl.addDataLocationSizes(size[0], size[1]);
                        }
                    }
                    
                    if(null!=gbl){    
                        gbl = rs.getString("IndexLocation");
                        tbl.addIndexLocation(gbl);
                        double[] size = getGlobalSize(selNamespace, dbTargetConnection, gbl);
                        if(size.length>0){
                            tbl.addIndexLocationSizes(size[0], size[1]);
                        }
                    }
                    
                    if(null!=gbl){
                        gbl = rs.getString("IdLocation");
                        tbl.addIdLocation(gbl);
                        double[] size = getGlobalSize(selNamespace, dbTargetConnection, gbl);
                        if(size.length>0){
                            tbl.addIdLocationSizes(size[0], size[1]);
                        }
                    }
                    
                    if(null!=gbl){
                        gbl = rs.getString("StreamLocation");
                        tbl.addStreamLocation(gbl);
                        double[] size = getGlobalSize(selNamespace,  dbTargetConnection, gbl);
                        if(size.length>0){
                            tbl.addStreamLocationSizes(size[0], size[1]);
                        }
                    }
                    
                }
        }

        /**
         * Liefert allocated und used eines Globals oder ein leeres Array.
         */
        private static double[] getGlobalSize(String selNamespace, Database dbTargetConnection, String gbl) throws Exception {
            // A null or empty name returns an empty array, and a leading caret is removed, e.g.
            // "^MyD" becomes "MyD". NameSpaceList then runs with namespace and name, and the first
            // row's name and directory go to GetGlobalSize. Further rows are ignored, and no rows
            // gives an empty array.
            if(gbl==null||gbl.length()==0){
                return new double[0];
            }
            if(gbl.charAt(0)=='^') {
                gbl = gbl.substring(1);
            }
            CacheQuery qry=new CacheQuery(dbTargetConnection, "%SYS.GlobalQuery", "NameSpaceList");
            ResultSet rs = qry.execute(new Object[]{selNamespace,gbl});
            while(rs.next()) {
                String globalName=rs.getString(1);
                String globalLocation=rs.getString(2);
                
                Dataholder[] args=new Dataholder[4];
                // 0: Directory
                args[0]= new Dataholder(globalLocation);
                // 1: Global name
                args[1] = new Dataholder(globalName);
                args[2] = Dataholder.create(0);
                args[3] = Dataholder.create(1);
                
                int[] _refs = new int[2];
                // die beiden Groessen kommen als Referenzparameter zurueck.
                _refs[0] = 3;
                _refs[1] = 4;
                Dataholder[] res = dbTargetConnection.runClassMethod("%Library.GlobalEdit", "GetGlobalSize", _refs, args, 0);
                // res[1] and res[2] carry the by-reference positions 3 and 4 in that order and
                // must parse as numbers; otherwise Double.parseDouble throws.
                String allocated = res[1].getString();
                String used = res[2].getString();
                double[] retValue = new double[2];
                retValue[0]= Double.parseDouble(allocated);
                retValue[1] = Double.parseDouble(used);
                return retValue;
            }
            return new double[0];
        }

        /**
         * Whitespace-only values count as empty, so such locations are left unchanged by
         * changeStorageForClass.
         */
        private static boolean isNotEmpty(String value){
            return (value!=null && value.trim().length()>0);
        }
        
        /**
         * Returns the class name already set on the table. Otherwise it asks FindClassName for
         * "schema.name", e.g. "SQLUser.Person", stores res[0] as text on the table and returns it,
         * so later calls skip the server.
         */
        static String getClassNameForTable(DBTable tbl,
                Database dbconnection) throws CacheException {
            if (tbl.getClassname() != null) {
                return tbl.getClassname();
            }
            Dataholder[] args = new Dataholder[1];
            args[0] = new Dataholder(tbl.getSchema() + "." + tbl.getName());
            int[] _refs = new int[] {};
            Dataholder[] res = dbconnection.runClassMethod("%SQL.Manager.API",
                    "FindClassName", _refs, args, 0);
            tbl.setClassname(res[0].toString());
            return tbl.getClassname();
        }
        
        /**
         * Delegates to the detail's close; every caller in CacheMgr sets its reference to null
         * afterwards.
         */
        static void closeConnections(SelbeRixCacheConnectionDetail ci) throws SQLException {
            ci.close();
        }
    }


}
