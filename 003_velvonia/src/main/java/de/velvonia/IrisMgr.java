/*
 * Implements the database-manager contract for an IRIS server. It keeps one cached JDBC
 * connection, bound to one namespace, and closes and replaces it whenever a different namespace is
 * requested. Most catalog, statistics, process, lock and security queries call server SQL
 * procedures over that connection. Source documents come from the server's HTTP document API.
 * Class-method calls and reads of server-side files go through the native object that each
 * connection detail creates. setServer, setClassLoader and setConfigProperties must be called
 * before connecting, because driver loading, URL building and CPF parsing read the objects they
 * store.
 */
package de.velvonia;

import com.intersystems.jdbc.ConnectionInformation;
import com.intersystems.jdbc.IRIS;
import com.intersystems.jdbc.IRISConnection;
import com.intersystems.jdbc.IRISObject;
import com.intersystems.jdbc.IRISReference;
import com.intersystems.jdbc.ListReader;
import com.intersystems.jdbc.OutStream;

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
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.net.URI;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

import us.monoid.json.JSONArray;
import us.monoid.web.JSONResource;
import us.monoid.web.Resty;

import workbench.db.DbMetadata;
import workbench.log.CallerInfo;
import workbench.log.LogMgr;

/**
 * A single mutable connection slot is shared by all public methods, so instances are not meant for
 * concurrent use. A call for namespace B closes the connection that namespace A was using, and any
 * ResultSet returned earlier on that connection becomes unusable.
 */
@SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
public final class IrisMgr implements IDbManager {

	/**
	 * The only cached connection; its catalog records the namespace it is bound to. It is null
	 * before the first connect and after close or disconnect.
	 */
	private SelbeRixIrisConnectionDetail		_connectionInfo;
	private IMessageListener					_messageListener;
	/**
	 * Used by getDriver to load the JDBC driver class by name, so it must be set through
	 * setClassLoader before any connection is created.
	 */
	private ClassLoader							_myDriverClassLoader;
	/**
	 * Driver locations are only reported back, in getServerInfo and getDriverFiles; loading is
	 * done through the class loader above.
	 */
	private	List<URL> 							_driverPath;
	private Server 								_myserver;
	/**
	 * Read by getNamespaces and loadCpfFile; a null value there causes a NullPointerException.
	 */
	private Properties 							_configProperties;
	/**
	 * These three are filled lazily and together by initSrvConstants; a non-null install directory
	 * marks them as done.
	 */
	private String 								_installDirectory	= null;
	private String 								_managerDirectory	= null;
	private String 								_serverSeparator	= null;
	
	/**
	 * Runs once per manager. Its first call opens or reuses the default-namespace connection and
	 * asks the server for its install and manager directories through class methods. Later calls
	 * return at once because _installDirectory is already set.
	 */
	private void initSrvConstants() throws Exception {
		if (_installDirectory == null) {
			SelbeRixIrisConnectionDetail detail = getSelbeRixIrisConnectionDetail(_myserver.getDefaultNamespace());
			_installDirectory = (String)detail.getIRIS().classMethodString("%SYSTEM.Util","InstallDirectory");
			_managerDirectory = (String)detail.getIRIS().classMethodString("%SYSTEM.Util","ManagerDirectory");
			
			// derive the server's path separator from the install and manager directories
			char lastChar = _installDirectory.charAt(_installDirectory.length()-1);
			char serverSep = 0;
			if (!Character.isJavaIdentifierPart(lastChar)) {
				serverSep = lastChar;
			} else {
				// Example: with "/opt/srv" as the install directory and "/opt/srv/mgr/" as the
				// manager directory, the character right after the install prefix is '/'. If the
				// manager path does not start with the install path, the separator becomes the
				// char 0.
				serverSep = (_installDirectory != null && _managerDirectory != null && _managerDirectory.startsWith(_installDirectory))
						? _managerDirectory.charAt(_installDirectory.length()): 0;
			}
			_serverSeparator = String.valueOf(serverSep);
		}
	}
	
	/**
	 * Returns null until initSrvConstants has run, for example through getInstallDirectory or
	 * loadCpfFile.
	 */
	public String getSeparator() {
		return _serverSeparator;
	}

	public void setServer(final Server srv) {
		_myserver = srv;
	}

	/**
	 * Closing is a no-op when nothing is cached. Afterwards the next getConnection builds a fresh
	 * connection.
	 */
	@Override
	public void close() throws Exception {
		printMSG("IrisMgr.close");
		
		if (_connectionInfo == null) {
			return;
		}

		printMSG("IrisMgr.close");

		IrisMgrUtil.closeConnections(_connectionInfo);
		_connectionInfo = null;
	}

	/**
	 * Runs on the default namespace, so a cached connection for any other namespace is closed
	 * first. The Statement stays open and belongs to the returned ResultSet.
	 */
	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		printMSG("IrisMgr.executeQuery");
		try {
			Connection dbconnection = getConnection(_myserver.getDefaultNamespace());

			Statement stat = dbconnection.createStatement();
			return stat.executeQuery(sql);
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}

	/**
	 * The getConnection call is made only for its side effect of binding _connectionInfo to this
	 * namespace before the metadata is read.
	 */
	public DbMetadata getMetadata(final String namespace) throws SQLException, InterruptedException {
		getConnection(namespace);
		return _connectionInfo.getMetadata();
	}

	/**
	 * Shorthand used by the server-wide queries (processes, locks, statistics, namespaces), which
	 * do not depend on a namespace.
	 */
	private IRISConnection  getConnection() throws SQLException, InterruptedException {
		return getConnection(_myserver.getDefaultNamespace());
	}

	/**
	 * Gives callers the shared cached connection, not a private one; see getExclusivConnection for
	 * an uncached one.
	 */
	@Override
	public IRISConnection getConnection(final String namespace) throws SQLException, InterruptedException {
		SelbeRixIrisConnectionDetail info = getSelbeRixIrisConnectionDetail(namespace);
		return (IRISConnection)info.getConnection();
	}

	@Override
	public IConnectionDetail getConnectionDetail(final String namespace) throws SQLException, InterruptedException {
		return getSelbeRixIrisConnectionDetail(namespace);
	}

	/**
	 * Central cache lookup. It returns the cached detail only when its connection exists, is bound
	 * to the same namespace (compared ignoring case) and is still open; in every other case the
	 * old detail is closed and dropped before a new one is built.
	 */
	private SelbeRixIrisConnectionDetail getSelbeRixIrisConnectionDetail(final String namespace) throws SQLException, InterruptedException {
		if (_connectionInfo != null) {
			if (_connectionInfo.getConnection() != null && namespace.equalsIgnoreCase(_connectionInfo.getCatalog())) {
				if (!_connectionInfo.getConnection().isClosed()) {
					printMSG("[CACHE HIT!] public IrisMgr.getConnection NS=" + namespace);
					return _connectionInfo;
				}
			}

			// Reached both on a namespace change and when the cached connection is closed or
			// missing, so a dead connection is replaced transparently.
			printMSG("change namespace needed [CLOSE OLD CON] [Current:" + _connectionInfo.getCatalog() + "][Requested: " + namespace + "]");
			IrisMgrUtil.closeConnections(_connectionInfo);
			_connectionInfo = null;
		}

		// Only the part before the first semicolon becomes the URL suffix and catalog. Example:
		// "USER;extra" connects to "USER".
		String namespace2 = null;
		if (namespace.contains(";")) {
			final String[] namespaces = namespace.split("\\;");
			namespace2 = namespaces[0];
		} else {
			namespace2 = namespace;
		}
		// The server URL is expected to end right where the namespace name goes, because the two
		// are joined without any separator.
		final String url = _myserver.getUrl() + namespace2;
		
		// The new detail is stored before connecting. If connecting throws, it stays cached with a
		// null connection, and the next lookup then closes and replaces it.
		_connectionInfo = new SelbeRixIrisConnectionDetail(url);
		IRISConnection c = null;
		
		// Missing credentials lead to an interactive login dialog; otherwise the stored user and
		// password are used directly.
		if (isLoginDialogNeeded()) {
			c = showLoginDialog(url, _myserver);
		} else {
			c = createConnection(url);
		}

		_connectionInfo.setCatalog(namespace2);
		_connectionInfo.setConnection(c);
		return _connectionInfo;
	}

	/**
	 * Builds a connection through the driver loaded from the configured class loader. Every
	 * failure reaches the caller as SQLException: other exceptions are wrapped, and SQLExceptions
	 * are rethrown unchanged.
	 */
	private IRISConnection createConnection(String url) throws SQLException {
		IRISConnection retCon = null;

		try {
			// User and password are put into the server's Properties object under the standard
			// JDBC keys. The stored password is decoded first when it is kept encoded.
			Properties props = _myserver.getProperties();
			props.put("user", _myserver.getUser());
			String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver.getPasswd();
			props.put("password", pwd);

			Driver driver = getDriver();

			// Checking acceptsURL first gives a clear error for a wrong URL. Without it, connect
			// would simply return null, which is the case handled just below.
			if (!driver.acceptsURL(url)) {
				throw new SQLException("url '" + url + "' is not accepted from driver");
			}

			retCon = (IRISConnection) driver.connect(url, props);
			if (retCon == null) {
				throw new SQLException("connect with url '" + url + "' throws no error, nevertheless the driver can't create a connection...");
			}
			// Failing to set the client application name only prints a message, so the connection
			// is still returned.
			try {
				retCon.setClientInfo("ApplicationName", "SQLDATALENS");
			}catch (Throwable e) {
				System.out.println("couldn't set ApplicationName on connection");
			}

		} catch (Exception e) {
			// Keeps the original SQLException so callers see the driver's own SQL state and error
			// code.
			if (e instanceof SQLException) {
				throw (SQLException) e;
			}

			throw new SQLException(e);
		}

		return retCon;
	}

	/**
	 * A new driver instance is created on every call. A missing class or a failed instantiation
	 * surfaces through createConnection as an SQLException.
	 */
	private Driver getDriver() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Class driverClass = _myDriverClassLoader.loadClass(_myserver.getDriverClassName());
		return (Driver) driverClass.newInstance();
	}

	/**
	 * Writes only when info logging is enabled. Each entry is prefixed with the current thread and
	 * this class name.
	 */
	private void printMSG(final String msg) {
		if (LogMgr.isInfoEnabled()) {
			LogMgr.logInfo(new CallerInfo() {},"[" + Thread.currentThread() + "][" + this.getClass().getName() + "]" + msg);
		}
	}

	/**
	 * Like close, it leaves the manager with no cached connection, and it is harmless to call
	 * twice.
	 */
	@Override
	public void disconnect() throws SQLException {
		printMSG("IrisMgr.disconnect");

		if (_connectionInfo == null) {
			return;
		}

		_connectionInfo.close();
		_connectionInfo = null;
	}

	/**
	 * Fetches a document's text over HTTP rather than JDBC, authenticating with the server's user
	 * and password. Example: for namespace "USER" and file "%Z.mac", the path becomes
	 * ".../USER/doc/%25Z.mac", because every '%' in the whole URL is escaped as "%25".
	 */
	@Override
	public String getSourceCode(String namespace, String filename) throws Exception {
		printMSG("IrisMgr.getSourceCode");

		String user = _myserver.getUser();
		String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver.getPasswd();
		String url = ("http://" + _myserver.getIP() + ":" + _myserver.getWebserverport() +"/api/atelier/v2/"+ namespace + "/doc/" + filename)
					.replaceAll("%", "%25");

		URI URI1 = new URI(url);
		Resty r = new Resty();
		r.authenticate(URI1, user, pwd.toCharArray());

		JSONResource res = r.json(URI1);
		try {
			// A non-empty status string is returned as the result in place of source text, so
			// callers cannot tell error text from source by type alone.
			String RESULT_STATUS = (String) res.get("result.status");
			if (!RESULT_STATUS.isEmpty()) {
				return RESULT_STATUS;
			}
			JSONArray lines = (JSONArray) res.get("result.content");
			StringBuilder sourceCode = new StringBuilder();
			// Each element of the content array is one source line; lines are joined with "\n",
			// including after the last one.
			for (int i = 0; i < lines.length(); i += 1) {
				sourceCode.append(lines.get(i).toString()).append("\n");
			}
			return sourceCode.toString();
		}catch (Exception e){
			return e.getMessage();
		}
	}

	/**
	 * Same flow as getSourceCode, with ".cls" appended to the name. Example: "My.Class" requests
	 * the document "My.Class.cls".
	 */
	@Override
	public String getSourceCodeForClass(String namespace, String filename) throws Exception {
		printMSG("IrisMgr.getSourceCodeForClass");

		String user = _myserver.getUser();
		String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver.getPasswd();
		String url = ("http://" + _myserver.getIP() + ":" + _myserver.getWebserverport() +"/api/atelier/v2/"+ namespace + "/doc/" + filename+".cls")
				    .replaceAll("%", "%25");

		URI URI1 = new URI(url);
		Resty r = new Resty();
		r.authenticate(URI1, user, pwd.toCharArray());

		JSONResource res = r.json(URI1);
		try{
			String RESULT_STATUS = (String) res.get("result.status");
			if (!RESULT_STATUS.isEmpty())
			{
				return RESULT_STATUS;
			}
			JSONArray lines = (JSONArray) res.get("result.content");
			StringBuilder sourceCode = new StringBuilder();
			for (int i = 0; i < lines.length(); i += 1) {
				sourceCode.append(lines.get(i).toString()).append("\n");
			}
			return sourceCode.toString();
		}catch (Exception e){
			return e.getMessage();
		}

	}

	/**
	 * Runs on the cached connection for the namespace, not on the connection passed in. It returns
	 * the first column of the first row of "EXPLAIN <sql>", or "" when that query yields no rows.
	 */
	@Override
	public String getExecutionPlan(final Connection con, final String namespace, String sql) throws Exception {
		printMSG("IrisMgr.getExecutionPlan");

		IRISConnection dbconnection = getConnection(namespace);
		
		ResultSet rs = dbconnection.createStatement().executeQuery("EXPLAIN " + sql);

		if (rs.next()) {
			String plan = rs.getString(1);
			rs.close();
			return plan ;
		}
		return "";
	}

	/**
	 * Builds a connection outside the cache, so switching namespaces elsewhere never closes it.
	 * The caller owns it and must close it. Unlike the cached path, the namespace is appended as
	 * given, semicolons included.
	 */
	@Override
	public IConnectionDetail getExclusivConnection(final String namespace) throws Exception {
		printMSG("IrisMgr.getExclusivConnection");

		final String url = _myserver.getUrl() + namespace;
		SelbeRixIrisConnectionDetail cd = new SelbeRixIrisConnectionDetail(url);

		Connection con = null;
		if (isLoginDialogNeeded()) {
			con = showLoginDialog(url, _myserver);
		} else {
			con = createConnection(url);
		}

		cd.setConnection(con);
		return cd;
	}

	/**
	 * Returns "" when the detail holds a connection that is not an IRIS connection.
	 */
	@Override
	public String getJobID(final IConnectionDetail connection) throws Exception {
		return connection.getConnection() instanceof IRISConnection ? ((IRISConnection)connection.getConnection()).getIRISJobID() : "";
	}

	/**
	 * Builds a tab-separated, multi-line report from the default-namespace connection. Failures in
	 * the driver-path and driver-version sections are turned into placeholder lines instead of
	 * exceptions.
	 */
	@Override
	public String getServerInfo() throws Exception {
		printMSG("IrisMgr.getServerInfo");

		final IRISConnection						irisConnection = getConnection();
		final DatabaseMetaData md = irisConnection.getMetaData();
		final StringBuilder	retValue = new StringBuilder();
		final ConnectionInformation irisConInfo = irisConnection.getConnectionInfo();

		retValue.append(md.getDatabaseProductVersion()).append('\n');
		retValue.append("Protocol Server Version:").append('\t').append(irisConInfo.protocolVersion).append('\n');
		retValue.append("Process number:").append('\t').append(irisConnection.getIRISJobID()).append('\n');
		retValue.append("is Unicode:").append("\t\t").append(irisConInfo.isUnicodeServer).append('\n');
		retValue.append("Server locale:").append('\t').append(irisConnection.getServerLocale()).append('\n');
		retValue.append("is using shared memory:").append('\t').append(irisConnection.isUsingSharedMemory()).append('\n');
		
		try {
			IrisMgrUtil.appendDriverVersion(_driverPath, retValue);
		} catch (Throwable e) {
			retValue.append("\nNo driver path details available").append('\n');
		}

		try {
			retValue.append("Driver Version:").append("\t").append(md.getDriverVersion()).append('\n');
			retValue.append("Database Product Version:").append("\t").append(md.getDatabaseProductVersion()).append('\n');
		} catch (Throwable e) {
			retValue.append("No driver version available").append('\n');
		}

		retValue.append("Connection Info (URL):")
				.append(md.getURL());

		// Stores the version on the Server as "major.minor"; for example, major 5 and minor 2 give
		// "5.2".
		_myserver.setServerversion(md.getDatabaseMajorVersion()+"."+md.getDatabaseMinorVersion());
		return retValue.toString() ;
	}

	/**
	 * Asks the driver's static namespace lookup directly, without the cached connection. The port
	 * string must parse as an int, or a NumberFormatException is thrown.
	 */
	@Override
	public List<String> getNamespaceNames() throws Exception {
		final List<String> retVal = new ArrayList<>();
		String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver.getPasswd();
		String[] namepsaces	= IRISConnection.getNamespaces(_myserver.getIP(), Integer.parseInt(_myserver.getPort()), _myserver.getUser(), pwd, null);
		retVal.addAll(Arrays.asList(namepsaces));
		return retVal;
	}

	/**
	 * Returns the namespaces either by parsing the server's CPF file or by calling the namespace
	 * list procedure, depending on a config flag.
	 */
	@Override
	public Namespace[] getNamespaces() throws Exception {
		printMSG("IrisMgr.getNamespaces");

		final List<Namespace> namespaces= new ArrayList<>();
		
		// Only the exact text "true", in any case, enables CPF parsing; a missing key defaults to
		// "false".
		final boolean loadNameSpacesViaCPF = (_configProperties.getProperty("cache.loadNamespacesFromCPF","false").equalsIgnoreCase("true")) ? true : false;
		
		if (loadNameSpacesViaCPF) {
			InputStream inStream = loadCpfFile();
			char[] buffer = new char[1024];
			StringBuilder cpfFileContent = new StringBuilder();
			// Reads the whole stream into memory in chunks of 1024 chars, using the platform
			// default charset; the reader and the stream are closed afterwards.
			try (Reader in = new InputStreamReader(inStream)) {
				int rsz;
				for (;;) {
					rsz = in.read(buffer, 0, buffer.length);
					if (rsz < 0) {
						break;
					}
					cpfFileContent.append(buffer, 0, rsz);
				}
			}
			BufferedReader reader = new BufferedReader(new StringReader(cpfFileContent.toString()));
			String line;
			boolean foundNameSpaceSection = false;
			// Skips everything up to a line containing "[Namespaces]", then takes each following
			// line up to the first empty line. Example: "USER=USER" adds a namespace named "USER".
			// A non-empty line without '=' aborts the whole call.
			while ((line = reader.readLine()) != null) {
				if (foundNameSpaceSection) {
					if (line.length() == 0) {
						break;
					}
					if (line.contains("=")) {
						final String[] elementes = line.split("=");
						final Namespace oNamespace = new Namespace();
						oNamespace.setNamespaceName(elementes[0]);
						oNamespace.setAvailable(true);
						oNamespace.setRemote(false);
						namespaces.add(oNamespace);
					} else {
						throw new Exception("CPF File parser error in line " + line);
					}
				} else {
					if (line.contains("[Namespaces]")) {
						foundNameSpaceSection = true;
					}
				}
			}
		}
		else {
			// Column 1 is the name, column 2 the availability flag and column 3 the remote flag,
			// each read as the text "1" for true.
			final ResultSet rsNamespaces = getNamespacesAsRS();
			while (rsNamespaces.next()) {
				final String nsName		= rsNamespaces.getString(1);
				
				// Names starting with '%' are dropped unless the server is configured to show
				// system namespaces. The other columns of such rows are never read.
				if (!_myserver.isShowSystemsNamespaces() && nsName.startsWith("%")) {
					continue;
				}
				
				final String available	= rsNamespaces.getString(2);
				final String remote		= rsNamespaces.getString(3);
				final Namespace oNamespace = new Namespace();
				oNamespace.setNamespaceName(nsName);
				// When availability checking is off, every namespace is reported as available
				// whatever the procedure returned.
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
	 * Switches the cached connection to %SYS. It merges two procedure results into a map keyed by
	 * database name, which a TreeMap keeps sorted by that name.
	 */
	@Override
	public Map<String, DBDatabaseFile> getDatabaseList() throws Exception {
		final Connection dbconnection = getConnection("%SYS");
		// The free-space rows supply size, status and read-only data for mounted databases.
		ResultSet rs = dbconnection.createStatement().executeQuery("{CALL SYS.Database_FreeSpace('*',1)}");

		final Map<String, DBDatabaseFile> files = new TreeMap<>();
		while (rs.next()) {
			final DBDatabaseFile f = new DBDatabaseFile();

			f.DatabaseName = rs.getString("DatabaseName");
			f.Directory = rs.getString("Directory");

			f.MaxSize			= rs.getString("MaxSize");
			f.ExpansionSize		= rs.getString("ExpansionSize");

			f.Status			= rs.getString("Status");
			f.SizeInt			= rs.getInt("SizeInt");
			f.AvailableNum		= rs.getInt("AvailableNum");
			f.DiskFreeSpaceNum	= rs.getInt("DiskFreeSpaceNum");
			f.ReadOnly			= rs.getBoolean("ReadOnly");

			files.put(f.DatabaseName, f);
		}
		rs.close();

		// The configuration rows add server and mount settings. A database found only here has no
		// free-space row and is recorded with status "Unmounted" and its configured directory.
		rs = dbconnection.createStatement().executeQuery("{CALL Config.Databases_List('*',,0,0)}");

		while (rs.next()) {

			final String databaseName = rs.getString("Name");
			final DBDatabaseFile f;

			if (files.containsKey(databaseName)) {
				f = files.get(databaseName);
			} else {
				f = new DBDatabaseFile();
				f.DatabaseName = databaseName;
				f.Directory = rs.getString("Directory");
				files.put(f.DatabaseName, f);
				f.Status = "Unmounted";
			}

			f.Server				= rs.getString("Server");
			f.ClusterMountMode		= rs.getInt("ClusterMountMode");
			f.MountRequired			= rs.getBoolean("MountRequired");
			f.MountAtStartup		= rs.getBoolean("MountAtStartup");
			f.StreamLocation		= rs.getString("StreamLocation");
		}
		rs.close();

		return files;
	}

	/**
	 * Uses the default-namespace connection. With remote namespaces enabled, the second argument
	 * is "0" when availability must be checked and "1" otherwise; without remote namespaces the
	 * call is always made with (0,1).
	 */
	private ResultSet getNamespacesAsRS() throws Exception {

		IRISConnection dbconnection = getConnection();

		if (_myserver.useRemoteNamespaces()) {
			final String dontConnect = (_myserver.checkNamespacesAvailability()) ? "0" :"1";
			return dbconnection.createStatement().executeQuery("{CALL %SYS.Namespace_List(1," + dontConnect + ")}");
		} else {
			return dbconnection.createStatement().executeQuery("{CALL %SYS.Namespace_List(0,1)}");
		}
	}

	/**
	 * Returns the procedure's result set directly. The CallableStatement stays open with it, on
	 * the cached connection of this namespace.
	 */
	@Override
	public ResultSet getSourceOfSQLView(final String namespace, final DBTable selectedTbl) throws Exception {
		final Connection db = getConnection(namespace);
		final CallableStatement stat = db.prepareCall("{call %SQL_MANAGER.ViewInfo (?,?)}");

		stat.setString(1, selectedTbl.getSchema());
		stat.setString(2, selectedTbl.getName());
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getIntersystemsTableColumn(final String namespace, final String schema, final String tblname) throws Exception {
		final Connection db = getConnection(namespace);
		final CallableStatement stat = db.prepareCall("{call %SQL_Manager.Fields (?,?)}");

		stat.setString(1, schema);

		// A null table name is bound as SQL NULL instead of the string "null", so the procedure
		// receives no table filter.
		if (tblname == null) {
			stat.setNull(2, Types.VARCHAR);
		} else {
			stat.setString(2, tblname);
		}

		stat.execute();
		return stat.getResultSet();
	}

	/**
	 * One prepared call is reused for every schema already loaded into the namespace model; only
	 * parameter 1 changes between runs.
	 */
	public void doBulkLoadTableDetails(final Namespace namespace) throws Exception {

		final IConnectionDetail conDetail = getConnectionDetail(namespace.getNamespaceName());
		final CallableStatement stat = conDetail.getConnection().prepareCall("{call %SQL_MANAGER.TablesOnly (?,?,?)}");
		final List<DBSchema> schemas = namespace.getSchemas();

		for (DBSchema dbSchema : schemas) {

			stat.setString(1, dbSchema.getName());
			stat.setInt(2, 0);
			stat.setString(3, "");

			stat.execute();
			ResultSet rs = stat.getResultSet();

			while(rs.next()) {
				final String tblName 	= rs.getString("NAME");
				final boolean external 	= rs.getInt("EXTERNAL") == 1;
				final boolean readonly 	= rs.getInt("READ_ONLY") == 1;
				final String classname 	= rs.getString("CLASSNAME");
				final long extentsize 	= rs.getLong("EXTENTSIZE");
				// Rows for tables missing from the schema model are skipped, so this only enriches
				// existing DBTable objects and never adds new ones.
				final DBTable t 		= dbSchema.getTable(tblName);
				
				if (null == t) continue;
				
				// Each matched table gets the server's flags, class name and extent size, then its
				// JDBC details through the same connection detail.
				t.fillInterSystemsDetailData(external, readonly, classname, extentsize);
				t.fillJDBCDetailData(conDetail);
			}
			rs.close();
		}
		stat.close();
	}
	
	@Override
	public ResultSet getIntersystemsIndexes(final String namespace, final String schema, final String tblname) throws Exception {
		final Connection db = getConnection(namespace);
		final CallableStatement stat = db.prepareCall("{call %SQL_Manager.Indices (?,?)}");

		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();

		return stat.getResultSet();
	}

	@Override
	public ResultSet getFieldSelectivity_Saved(String namespace, String schema, String tblname) throws Exception {
		final Connection db = getConnection(namespace);
		final CallableStatement stat = db.prepareCall("{call %SQL_Manager.FieldCurrentSelectivity (?,?)}");

		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();

		return stat.getResultSet();
	}

	@Override
	public ResultSet getFieldSelectivity_Calculate(final String namespace, final String schema, final String tblname) throws Exception {

		final Connection db = getConnection(namespace);
		final CallableStatement stat = db.prepareCall("{call %SQL_Manager.FieldCalcSelectivity (?,?)}");

		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();

		return stat.getResultSet();
	}

	/**
	 * Lists routine and document entries for a namespace through a ten-parameter procedure call. A
	 * null or blank filter becomes "*", and the result set is closed before the list is returned.
	 */
	public List<DBSourceItem> getRoutineList(final String namespace, String filter) throws Exception {
		final List<DBSourceItem> retValues = new ArrayList<>();
		
		String sp = "{ call %Library.RoutineMgr_StudioOpenDialog(?,?,?,?,?,?,?,?,?,?)}";
		
		final Connection db = getConnection(namespace);
		CallableStatement stat = db.prepareCall(sp);
		
		if (filter == null || filter.trim().length() == 0) {
			filter = "*";
		}
		stat.setString(1, filter);
		stat.setInt(2,1);
		stat.setInt(3,5);
		stat.setBoolean(4, true);
		stat.setBoolean(5, false);
		stat.setBoolean(6, false);
		
		stat.setBoolean(7, true);

		stat.setNull(8, Types.VARCHAR);
		
		stat.setBoolean(9, false);
		stat.setBoolean(10, true);

		stat.execute();
		
		ResultSet rs = stat.getResultSet();

		while (rs.next()) {
			// Each row becomes one DBSourceItem built from the Name, IsDirectory, Type, Size,
			// IconType, Date and Description columns.
			final DBSourceItem item = new DBSourceItem(rs.getString("Name"));
			item.setIsDirectory(rs.getString("IsDirectory"));
			item.setType(rs.getInt("Type"));
			item.setSize(rs.getInt("Size"));
			item.setIconType(rs.getInt("IconType"));
			item.setLastModified(rs.getDate("Date"));
			item.setDescription(rs.getString("Description"));
			retValues.add(item);
		}
		rs.close();
		return retValues;
	}
	
	/**
	 * The Statement stays open with the returned result set on the namespace's cached connection.
	 */
	@Override
	public ResultSet getCachedQueryInfo(final String namespace) throws Exception {
		printMSG("IrisMgr.getCachedQueryInfo");

		IRISConnection dbconnection = getConnection(namespace);
		return dbconnection.createStatement().executeQuery("{CALL %Library.SQLCatalog_SQLCachedQueryInfo()}");
	}

	/**
	 * The detail text is fetched with getSourceCode, so the routine name is used as a document
	 * name on the HTTP API. The connection lookup first binds the cached connection to the
	 * namespace.
	 */
	@Override
	public String getCachedQueryInfoDetail(final String namespace, final String routine) throws Exception {
		printMSG("IrisMgr.getCachedQueryInfoDetail");

		SelbeRixIrisConnectionDetail ib = getSelbeRixIrisConnectionDetail(namespace);

		IRISReference parent = new IRISReference("");
		IRISReference ns = new IRISReference("");
		IRISReference forcen = new IRISReference("true");
		IRISReference complete = new IRISReference(0);

		IRISReference some1 = new IRISReference(0);
		IRISReference some2 = new IRISReference(0);

		String queryInfo = getSourceCode(namespace, routine);
		return queryInfo;
	}

	/**
	 * Returns schema names from JDBC metadata in the driver's order.
	 */
	@Override
	public List<String> getSQLSchemas(final String namespace) throws Exception {
		printMSG("IrisMgr.getSQLSchemas");

		final Connection con = getConnection(namespace);
		final List<String> schemas = new ArrayList<>();
		final ResultSet rsSchemas = con.getMetaData().getSchemas();

		while (rsSchemas.next()) {
			final String schemaname = rsSchemas.getString(1);

			// Schemas starting with '%' are hidden only when the namespace itself is not a '%'
			// namespace and system objects are not shown. Example: in "USER" without that option,
			// "%Library" is skipped; in "%SYS" it is kept.
			if (namespace != null && !namespace.startsWith("%") && !_myserver.isShowSystemsObjects()) {
				if (schemaname.startsWith("%")) {
					continue;
				}
			}
			schemas.add(schemaname);
		}
		rsSchemas.close();

		return schemas;
	}

	@Override
	public ResultSet getTriggers(String namespace, String schema, String tbl) throws Exception {
		printMSG("IrisMgr.getTriggers");

		return null;
	}

	/**
	 * Returns every column of the server's process query on the default-namespace connection.
	 */
	@Override
	public ResultSet getProcessList() throws Exception {
		printMSG("IrisMgr.getProcessList");

		IRISConnection dbconnection = getConnection();
		return dbconnection.createStatement().executeQuery("SELECT * FROM %SYS.ProcessQuery");
	}
	
	/**
	 * The PID is bound as the only parameter; the other arguments are fixed in the call text.
	 */
	@Override
	public ResultSet getProcessVariables(String pid) throws Exception {
		printMSG("IrisMgr.getProcessVariables for PID=" + pid);

		IRISConnection dbconnection = getConnection();
		final CallableStatement stat = dbconnection.prepareCall("{CALL %SYS.ProcessQuery_VariableByPid(?,'',0,2000,'')}");
		stat.setString(1, pid);
		return stat.executeQuery();
	}

	@Override
	public Object getConstraints(String selNamespace, String selSchema, String selTable) throws Exception {
		printMSG("IrisMgr.getConstraints");

		Connection dbconnection = getConnection(selNamespace);
		final CallableStatement stat = dbconnection.prepareCall("{CALL %SQL.Manager.Catalog_Constraints(?,?)}");
		stat.setString(1, selSchema);
		stat.setString(2, selTable);
		return stat.executeQuery();
	}

	/**
	 * A null, empty or "*" table gathers statistics for all tables through a class method and
	 * returns its string result. Any other name runs TUNE TABLE and returns null.
	 */
	@Override
	public String tuneTable(String namespace, String table, String param) throws Exception {
		printMSG("IrisMgr.tuneTable");
		if (null != table && table.length() != 0 && !"*".equalsIgnoreCase(table)) {
			Connection dbconnection = getConnection(namespace);
			String sql = "TUNE TABLE "+table;
			// Any non-null param, even an empty string, adds the %RECOMPILE_CQ option; its value
			// is never read.
			if (param != null) {
				sql += " %RECOMPILE_CQ";
			}
			dbconnection.createStatement().execute(sql);
			return null;
		} else {
			SelbeRixIrisConnectionDetail info = getSelbeRixIrisConnectionDetail(namespace);
			return (String)info.getIRIS().classMethodString("%SYSTEM.SQL.Stats.Table", "GatherTableStats", "*",null);
		}
	}

	/**
	 * The table name and query are joined into the DDL text as given, so both must already be
	 * valid SQL. It returns null on success.
	 */
	@Override
	public String queryToTable(String namespace, String newTable, String sql) throws Exception {
		String createSql = "CREATE TABLE " + newTable + " AS " + sql;

		printMSG("IrisMgr.queryToTable: " + createSql);

		Connection dbconnection = getConnection(namespace);
		dbconnection.createStatement().execute(createSql);

		return null;
	}

	/**
	 * Both purge methods call a %SYSTEM.SQL class method through the native object of the
	 * namespace's connection and return its string result.
	 */
	@Override
	public String delCachedQueries(String namespace, String table) throws Exception {
		printMSG("IrisMgr.delCachedQuery PurgeForTable");

		SelbeRixIrisConnectionDetail info = getSelbeRixIrisConnectionDetail(namespace);
		return (String)info.getIRIS().classMethodString("%SYSTEM.SQL", "PurgeForTable", table);
	}

	@Override
	public String delCachedQuery(String namespace, String routine) throws Exception {
		printMSG("IrisMgr.delCachedQuery PurgeCQClass");

		SelbeRixIrisConnectionDetail info = getSelbeRixIrisConnectionDetail(namespace);
		return (String)info.getIRIS().classMethodString("%SYSTEM.SQL", "PurgeCQClass", routine);
	}

	/**
	 * The table name is put into the DDL text as given; the method returns null on success and
	 * propagates any SQL error.
	 */
	@Override
	public String dropTable(String namespace, String table) throws Exception {
		printMSG("IrisMgr.dropTable");

		Connection dbconnection = getConnection(namespace);
		dbconnection.createStatement().executeUpdate("DROP TABLE " + table);
		return null;
	}

	/**
	 * Index rebuild runs with the %NOLOCK and %NOJOURN options. The table name goes into the
	 * statement text as given.
	 */
	@Override
	public Object rebuildIndices(String namespace, String tbl) throws Exception {
		printMSG("IrisMgr.rebuildIndices");

		Connection dbconnection = getConnection(namespace);
		dbconnection.createStatement().executeUpdate("BUILD INDEX %NOLOCK %NOJOURN FOR TABLE " + tbl);
		return null;
	}

	@Override
	public String terminateProcess(String pid) throws Exception {
		printMSG("IrisMgr.terminateProcess");

		final IRISConnection ic = getConnection("%SYS");
		
		final OutStream out =(OutStream)ic.getOutMessage();
		return null;
	}

	/**
	 * In %SYS every class definition is returned. Elsewhere, classes whose ID starts with '%' and
	 * hidden classes are filtered out.
	 */
	@Override
	public ResultSet getClassList(final String selNamespace) throws Exception {
		printMSG("IrisMgr.getClassList");

		Connection dbconnection = getConnection(selNamespace);
		
		if (selNamespace.equalsIgnoreCase("%SYS")) {
			return dbconnection.createStatement().executeQuery("SELECT * FROM %Dictionary.ClassDefinition");
		}
		return dbconnection.createStatement().executeQuery("SELECT * FROM %Dictionary.ClassDefinition WHERE NOT ID %STARTSWITH '%' AND Hidden=0");
	}

	@Override
	public DBTrigger getDBTrigger(Connection con, String tblschema, String tblName, String triggerName) throws Exception {
		printMSG("IrisMgr.getDBTrigger");
		return null;
	}

	@Override
	public String exportClass(final File rootExportFolder, final String fromNamespace, final String classname) throws Exception {
		printMSG("IrisMgr.exportClass");
		return null;
	}

	@Override
	public void importClass(final File importFile, final String namespace) throws Exception {
		printMSG("IrisMgr.importClass");
	}

	@Override
	public void compileClasses(final String clazz, final String namespace) throws Exception {
		printMSG("IrisMgr.compileClasses");
	}

	@Override
	public void createMappedTable(final Connection con, String tblName, String toNamespace) throws Exception {
		printMSG("IrisMgr.createMappedTable");
	}

	@Override
	public void updateTableDesc(final Connection con, DBTable tbl, String desc) throws Exception {
		printMSG("IrisMgr.updateTableDesc");

	}

	@Override
	public void updateTableColumnDesc(final Connection con, DBTable tbl, String colName, String desc) throws Exception {
		printMSG("IrisMgr.updateTableColumnDesc");

	}

	/**
	 * Resolves the table's class name first when it is not known yet, because the storage lookup
	 * queries by that class name.
	 */
	@Override
	public void getStorageInfo(String selNamespace, DBTable tbl) throws Exception {
		final SelbeRixIrisConnectionDetail info = getSelbeRixIrisConnectionDetail(selNamespace);

		if (tbl.getClassname() == null) {
			IrisMgrUtil.addClassNameForTable(tbl, info);
		}
		IrisMgrUtil.addStorageInfo(tbl, info);
	}

	/**
	 * Example: "Data" becomes "^Data", so callers may pass a global name with or without the
	 * caret.
	 */
	@Override
	public ResultSet getGlobalInfo(String selNamespace, String global, String pattern) throws Exception {
		printMSG("IrisMgr.getGlobalInfo");

		Connection dbconnection = getConnection(selNamespace);

		if (!global.startsWith("^")) {
			global = "^"+global;
		}
		
		final CallableStatement stat = dbconnection.prepareCall("{CALL %Studio.Global_GlobalList(?,?,1)}");
		stat.setString(1, global);
		stat.setString(2, pattern);
		return stat.executeQuery();
	}

	/**
	 * Splits a list value into strings. A null value gives an immutable empty list. Text written
	 * as "$lb(a,b)" is cut between the parentheses and split on commas, giving ["a","b"] with no
	 * trimming or unquoting. Any other value is decoded as binary list data.
	 */
	public List<String> getPiecesFromListBuild(String val) throws SQLException, NoSuchMethodError {
		if (val == null) {
			return Collections.EMPTY_LIST;
		}

		if (val.startsWith("$lb(")) {
			val = val.substring(4, val.length() - 1);
			final String pieces [] = val.split("\\,");
			final List<String> pieceslist = new ArrayList<>(Arrays.asList(pieces));
			return pieceslist;
		}

		// The string is turned back into bytes with the platform default charset before decoding,
		// so it has to hold the raw list bytes.
		ListReader listReader = ListReader.createListReader();
		listReader.setList(val.getBytes());

		final String[] items = listReader.getStringArray();
		final List<String> pieces = new ArrayList<>(Arrays.asList(items));
		return pieces;
	}

	/**
	 * The namespace is passed both to choose the connection and as the procedure's first argument.
	 */
	@Override
	public ResultSet getGlobalList(String namespace) throws Exception {
		printMSG("IrisMgr.getGlobalList");

		Connection dbconnection = getConnection(namespace);
		final CallableStatement stat = dbconnection.prepareCall("{CALL %SYS.GlobalQuery_NameSpaceList(?,,0,,,,)}");
		stat.setString(1, namespace);
		return stat.executeQuery();
	}

	@Override
	public ResultSet getLocks() throws Exception {
		printMSG("IrisMgr.getLocks");
		
		Connection dbconnection = getConnection();
		return dbconnection.createStatement().executeQuery("{CALL %SYS.LockQuery_WebList()}");
	}

	/**
	 * The lock ID is put into the call text as given, so it must already be a valid procedure
	 * argument.
	 */
	@Override
	public ResultSet getLockDetail(String lockID) throws Exception {
		printMSG("IrisMgr.getLockDetail");

		Connection dbconnection = getConnection();
		return dbconnection.createStatement().executeQuery("{CALL %SYS.LockQuery_Detail("+lockID+")}");
	}

	@Override
	public boolean deleteOneLock(String lockID) throws Exception {
		return false;
	}
	
	@Override
	public ResultSet getPStats(String namespace) throws Exception {
		printMSG("IrisMgr.getPStats");

		Connection dbconnection = getConnection(namespace);
		return dbconnection.createStatement().executeQuery("SELECT * FROM %SYS_PTools.UtilSQLAnalysisDB");
	}

	/**
	 * Enabling and disabling differ only in the first argument of the same flag call; the query
	 * result is not read.
	 */
	@Override
	public void enablePTools() throws Exception {
		printMSG("IrisMgr.enablePTools");
		
		Connection dbconnection = getConnection();
		dbconnection.createStatement().executeQuery("SELECT %SYSTEM_SQL.PTools_setSQLStatsFlag(3,,15)");
	}

	@Override
	public void clearPStats() throws Exception {
		printMSG("IrisMgr.clearPStats");

		Connection dbconnection = getConnection();
		dbconnection.createStatement().executeQuery("SELECT %SYSTEM_SQL.PTools_clearSQLStatsALL()");
	}

	@Override
	public void disablePTools() throws Exception {
		printMSG("IrisMgr.disablePTools");

		Connection dbconnection = getConnection();
		dbconnection.createStatement().executeQuery("SELECT %SYSTEM_SQL.PTools_setSQLStatsFlag(0,,15)");
	}

	@Override
	public void fillClassInformation(final String namespace, final DefaultMutableTreeNode rootNode) throws Exception {
		printMSG("IrisMgr.fillClassInformation");
	}

	/**
	 * Opening the default-namespace connection is the whole effect. A cancelled login dialog
	 * surfaces here as InterruptedException.
	 */
	@Override
	public void connectToServer() throws Exception {
		printMSG("IrisMgr.connectToServer");

		getConnection(_myserver.getDefaultNamespace());
	}

	/**
	 * Only one listener is kept. The login dialog needs it for its parent component and for
	 * reporting errors, so it must be set before a login can be shown.
	 */
	@Override
	public void addListener(final IMessageListener l) {
		_messageListener = l;
	}

	/**
	 * Must be called before the first connection: getDriver loads through this loader, and
	 * getServerInfo and getDriverFiles read the path list.
	 */
	@Override
	public void setClassLoader(final ClassLoader cl, final List<URL> driversPath) {
		_myDriverClassLoader	= cl;
		_driverPath				= driversPath;
	}

	@Override
	public void deleteClass(String namespace, String id) throws Exception {
	}

	/**
	 * Reads the configured CPF file from the install directory on the server into memory, through
	 * a server-side binary file stream.
	 */
	public InputStream loadCpfFile() throws Exception {

		SelbeRixIrisConnectionDetail detail = getSelbeRixIrisConnectionDetail(_myserver.getDefaultNamespace());

		initSrvConstants();
		
		IRISObject fileProxy = (IRISObject)detail.getIRIS().classMethodObject("%Stream.FileBinary", "%New");
		String filename = _configProperties.getProperty("cfg.iris.cpf_filename");
		// The path is the install directory, the derived separator and the configured file name; a
		// missing property gives the text "null" as the file name.
		fileProxy.invoke("LinkToFile",_installDirectory+_serverSeparator+filename);
		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
		// The first chunk is read before AtEnd is checked, so even an empty file costs one Read
		// call.
		byte[] line = (byte[])fileProxy.invokeBytes("Read");
		baos.write(line);
		Object atEnd  = fileProxy.get("AtEnd");
		// Keeps reading until the stream's AtEnd property reads as 1. A value that does not parse
		// as an integer throws NumberFormatException.
		while (Integer.valueOf(atEnd.toString())!=1) {
			line = (byte[])fileProxy.invokeBytes("Read");
			baos.write(line);
			atEnd = fileProxy.get("AtEnd");
		}

		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * Same read loop as loadCpfFile, with the path built as install directory, separator, "mgr",
	 * separator, file name.
	 */
	public InputStream loadRemoteFileFromMgrDir(String filename) throws Exception {

		SelbeRixIrisConnectionDetail detail = getSelbeRixIrisConnectionDetail(_myserver.getDefaultNamespace());
		initSrvConstants();
		IRISObject fileProxy = (IRISObject)detail.getIRIS().classMethodObject("%Stream.FileBinary", "%New");
		fileProxy.invoke("LinkToFile",_installDirectory+_serverSeparator+"mgr"+_serverSeparator+filename);
		ByteArrayOutputStream  baos = new ByteArrayOutputStream();
		byte[] line = (byte[])fileProxy.invokeBytes("Read");
		baos.write(line);
		Object atEnd  = fileProxy.get("AtEnd");
		while (Integer.valueOf(atEnd.toString())!=1) {
			line = (byte[])fileProxy.invokeBytes("Read");
			baos.write(line);
			atEnd  = fileProxy.get("AtEnd");
		}
		return new ByteArrayInputStream(baos.toByteArray());
	}


	public boolean checkFileExits(String completePathToFile) throws Exception {
		SelbeRixIrisConnectionDetail detail = getSelbeRixIrisConnectionDetail(_myserver.getDefaultNamespace());
		IRISReference valueRef = new IRISReference("");
		IRISObject fileProxy = (IRISObject)detail.getIRIS().classMethodObject("%Library.File", "Exists",completePathToFile,valueRef);
		return false;
	}

	/**
	 * The first call also opens the default-namespace connection, through initSrvConstants.
	 */
	public String getInstallDirectory() throws Exception{
		initSrvConstants();
		return _installDirectory;
	}

	@Override
	public String getClassSchemaURL(String namespace, String className) throws Exception {
		return null;
	}

	public void setConfigProperties(final Properties configProp) {
		_configProperties = configProp;
	}

	/**
	 * Switches the cached connection to %SYS and maps each user row to a DBUser.
	 */
	@Override
	public List<DBUser> getUsers() throws Exception {
		
		Connection c = getConnection("%SYS");
		CallableStatement cs = c.prepareCall("CALL Security.Users_Detail('*','*','*',0)");
		
		List<DBUser> users = new ArrayList<>();			
		ResultSet rs =cs.executeQuery();
		while (rs.next())
		{
			// Enabled is true only when the column reads "JA" or "YES" in any case. A null column
			// value throws a NullPointerException.
			boolean enabled = (rs.getString("Enabled").equalsIgnoreCase("JA") 
						|| rs.getString("Enabled").equalsIgnoreCase("YES"))? true: false;
			DBUser user = new DBUser(rs.getString("Name"),
					rs.getString("FullName"),
					rs.getString("Comment"),
					enabled,
					rs.getString("ExpirationDate"),
					rs.getString("Roles"),
					rs.getString("GrantedRoles"),
					rs.getString("Namespace"),
					rs.getString("CreateUsername"));
			users.add(user);
		}
		rs.close();
		
		return users;
	}

	/**
	 * Only the role name column is used for each DBRole.
	 */
	@Override
	public List<DBRole> getRoles() throws Exception {
		Connection c = getConnection("%SYS");
		CallableStatement cs = c.prepareCall("CALL Security.Roles_List('*','*',0)");
		List<DBRole> roles = new ArrayList<DBRole>();
		ResultSet rs =cs.executeQuery();
		while (rs.next())
		{

			DBRole role = new DBRole(rs.getString("Name"));
			roles.add(role);
		}
		rs.close();

		return roles;
	}

	@Override
	public ResultSet getSQLGatewayConnections() throws Exception {
		Connection c = getConnection("%SYS");
		return c.createStatement().executeQuery("SELECT * FROM %Library.sys_SQLConnection");
	}

	/**
	 * Keeps only locations whose URL text ends in "jar", such as ".../driver.jar". Throws if
	 * setClassLoader was never called.
	 */
	@Override
	public List<String> getDriverFiles() {
		List<String> retValue = new ArrayList<>();
		for (int i=0;i<_driverPath.size();i++){
			String url = _driverPath.get(i).toString();
			if (url.endsWith("jar")){
				retValue.add(url);
			}
		}
		return retValue;
	}
	
	/**
	 * True when the user or the password is null or only whitespace; an encoded password counts as
	 * present.
	 */
	private boolean isLoginDialogNeeded() {
		if (_myserver.getUser() == null || _myserver.getUser().trim().length() == 0 ||
		    _myserver.getPasswd() == null || _myserver.getPasswd().trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Shows a modal login pane whose stores read and write the outer server's user and password.
	 * The connection is made inside JdbcLoginService.authenticate, and a dialog closed without a
	 * connection throws InterruptedException.
	 */
	private IRISConnection showLoginDialog(final String url, final Server srv) throws InterruptedException {
		final JdbcLoginService ls = new JdbcLoginService(url, srv);

		// Passwords typed into the pane are stored encoded, and the encoded flag is set so later
		// reads decode them.
		JXLoginPane panel = new JXLoginPane(ls, new PasswordStore() {
			@Override
			public boolean set(final String username, final String server, final char[] password) {
				String pwd = CPwdCoder.encode(new String(password));
				
				_myserver.setPasswd(pwd);
				_myserver.setPwdIsEncoded(true);
				return true;
			}

			@Override
			public char[] get(final String username, final String server) {
				String pwd = _myserver.getPasswd();
				
				if (pwd == null){
					return new char[0];
				}
				
				if (_myserver.isPwdIsEncoded()) {
					pwd = CPwdCoder.decode(pwd);
				}

				final char [] pwd_as_char = new char[pwd.length()];
				pwd.getChars(0, pwd.length(), pwd_as_char, 0);
				return pwd_as_char;
			}

			@Override
			public void removeUserPassword(String username) {
				_myserver.setPasswd("");
			}
		}, new UserNameStore() {
			@Override public String[] getUserNames() {
				return new String[] { _myserver.getUser() };
			}

			// Only the first name of the array is kept as the server's user.
			@Override public void setUserNames(final String[] names) {
				_myserver.setUser(names[0]);
			}

			@Override
			public void loadUserNames() { }

			@Override
			public void saveUserNames() { }

			@Override
			public boolean containsUserName(final String name) { return false; }

			@Override
			public void addUserName(final String userName) { }

			@Override
			public void removeUserName(final String userName) { }
		});

		// The dialog is modal and blocks until the user logs in or closes it; it is parented to
		// the listener's component.
		JXLoginPane.showLoginDialog(_messageListener.getParentComp(), panel);

		// A null result means no authenticate call succeeded before the dialog closed.
		if (ls._retValue == null) {
			throw new InterruptedException("user canceled");
		}

		return ls._retValue;
	}

	/**
	 * Login callback that stores the entered credentials on the server and then tries a real
	 * connection. The successful connection is kept for showLoginDialog.
	 */
	private class JdbcLoginService extends LoginService {

		private IRISConnection	_retValue = null;
		private Server _myserver;
		private String _url;
		private boolean _canceled;

		JdbcLoginService(final String url, final Server srv) {
			_url		= url;
			this._myserver = srv;
		}

		@Override
		public void cancelAuthentication() {
			super.cancelAuthentication();
			_canceled = true;
		}

		/**
		 * Returns false when connecting fails, so the pane can retry. The exception goes to the
		 * message listener and is not thrown.
		 */
		@Override
		public boolean authenticate(final String name, final char[] password, final String server) throws IOException {

			try {
				// Credentials are written to the server before the attempt, so a failed try still
				// overwrites the stored user and password. Both call sites pass the same Server as
				// the outer field, which createConnection reads.
				_myserver.setUser(name);
				String pwd = CPwdCoder.encode(new String(password));
				_myserver.setPasswd(pwd);
				_myserver.setPwdIsEncoded(true);
				_retValue = createConnection(_url);
			} catch (Exception e) {
				_messageListener.handle(e);
				return false;
			}

			return true;
		}
	}

	// [[ utility methods
	private static final class IrisMgrUtil {
		
		private IMessageListener _messageListener;
		
		IrisMgrUtil(final IMessageListener ml) {
			_messageListener = ml;
		}
		
		/**
		 * Appends the driver URLs on one line, each followed by ';'. A null list throws, which
		 * getServerInfo turns into a placeholder line.
		 */
		static void appendDriverVersion(final List<URL> drivers, final StringBuilder sb) {
			sb.append("Driver Path:").append("\t\t");
			for (URL u : drivers) {
				sb.append(u).append(';');
			}
			sb.append('\n');
		}

		private static double[] getGlobalSize(final SelbeRixIrisConnectionDetail info, final String gbl) throws Exception {
			return new double[0];
		}

		/**
		 * Reads the table class's compiled storage row and records its storage type and global
		 * locations on the table.
		 */
		static void addStorageInfo(final DBTable tbl, final SelbeRixIrisConnectionDetail info) throws Exception {
			final String SQLQ = "SELECT parent,Description,ExtentSize,Name,SqlIdExpression,SqlRowIdName,State,StreamLocation,IdLocation,IndexLocation,DataLocation,VersionLocation,TYPE FROM %Dictionary.CompiledStorage WHERE parent = ";
			Connection dbConnection 		= info.getConnection();
			PreparedStatement stat		= dbConnection.prepareStatement(SQLQ + "?");
			stat.setString(1, tbl.getClassname());
			ResultSet rs 		= stat.executeQuery();
			double[] size;
			tbl.setTblSize(-42);
			tbl.setIdxSize(-42);

			// Only the first storage row is used. When there is no row, the table keeps only the
			// values set above.
			if (rs.next()) {
				final String type = rs.getString("TYPE");
				tbl.setStorageType(type);
			
				String gbl = rs.getString("DataLocation");
				if (null != gbl) {
					tbl.addDataLocation(gbl);
					size = getGlobalSize(info, gbl);
					// Sizes are recorded only when the size lookup returns at least one value;
					// index 1 is then read as well.
					if (size.length >0){
						tbl.addDataLocationSizes(size[0], size[1]);
					}
				}

				// Each later location is read only while the previous one was non-null, so a null
				// DataLocation skips the index, ID and stream locations.
				if (null != gbl) {
					gbl = rs.getString("IndexLocation");
					tbl.addIndexLocation(gbl);
					size = getGlobalSize(info, gbl);
					if (size.length >0){
						tbl.addIndexLocationSizes(size[0], size[1]);
					}
				}

				if (null != gbl) {
					gbl = rs.getString("IdLocation");
					tbl.addIdLocation(gbl);
					size = getGlobalSize(info, gbl);
					if (size.length >0){
						tbl.addIdLocationSizes(size[0], size[1]);
					}
				}

				if (null != gbl) {
					gbl = rs.getString("StreamLocation");
					tbl.addStreamLocation(gbl);
					size = getGlobalSize(info, gbl);
					if (size.length >0){
						tbl.addStreamLocationSizes(size[0], size[1]);
					}
				}
			}
		}

		/**
		 * Returns an existing class name unchanged. Otherwise it asks the server to map the
		 * qualified table name to its class, then stores and returns the answer.
		 */
		static String addClassNameForTable(final DBTable tbl, final SelbeRixIrisConnectionDetail info) {
			if (tbl.getClassname() != null) {
				return tbl.getClassname();
			}

			final String clsName = (String)info.getIRIS().classMethodString("%SQL.Manager.API", "FindClassName", tbl.getQualifiedName());
			tbl.setClassname(clsName);

			return tbl.getClassname();
		}

		/**
		 * Delegates to the detail's own close; callers clear their reference afterwards.
		 */
		static void closeConnections(final SelbeRixIrisConnectionDetail ci) throws SQLException {
			ci.close();
		}
	}

	/**
	 * Connection detail that also holds a native object created from its IRIS connection. That
	 * object is what the class-method calls elsewhere in this manager go through.
	 */
	private static final class SelbeRixIrisConnectionDetail extends AbstractConnectionDetail {

		private IRIS _irisObject;

		public SelbeRixIrisConnectionDetail(final String url) {
			super(url);
		}

		IRIS getIRIS() {
			return _irisObject;
		}

		/**
		 * A non-IRIS connection fails the cast with ClassCastException. A failure to create the
		 * native object is only printed, leaving getIRIS with its earlier value, which is null for
		 * a new detail.
		 */
		@Override
		public void setConnection(final Connection sqlCon) {
			super.setConnection(sqlCon);
			try {
				_irisObject = IRIS.createIRIS((IRISConnection) sqlCon);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
