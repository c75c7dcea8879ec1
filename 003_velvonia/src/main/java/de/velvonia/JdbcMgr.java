/*
 * Implements the IDbManager operations over plain JDBC for one Server at a time, caching at most
 * one connection per Server in a map. setServer and setClassLoader must be called before any
 * connecting method, because getConnection reads _myserver and getDriver loads the driver class
 * through _myDriverClassLoader. getConnection creates a connection on first use and reuses it
 * while it stays open. It connects either from the stored user and password or through a login
 * dialog whose service writes the entered credentials back into the Server first.
 * getExclusivConnection builds a separate connection that is not cached, close and disconnect
 * release cached ones, and many interface operations return null, empty values or do nothing.
 */
package de.velvonia;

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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swingx.JXLoginPane;
import org.jdesktop.swingx.auth.LoginService;
import org.jdesktop.swingx.auth.PasswordStore;
import org.jdesktop.swingx.auth.UserNameStore;

import workbench.db.DbMetadata;
import workbench.log.CallerInfo;
import workbench.log.LogMgr;

public final class JdbcMgr implements IDbManager {

	/**
	 * Keyed by Server; every lookup uses _myserver, so entries from servers set earlier stay here
	 * until close clears them all.
	 */
	private final Map<Server, JdbcConnectionDetail> _connections = new HashMap<Server, JdbcConnectionDetail>();
	/**
	 * Set by addListener; showLoginDialog uses it as the dialog parent and the login service
	 * reports connect failures to it, so it must be set before a login dialog can appear.
	 */
	private IMessageListener _messageListener;
	/**
	 * Supplied by setClassLoader; getDriver loads the configured driver class through this loader.
	 */
	private ClassLoader _myDriverClassLoader;
	/**
	 * Driver locations from setClassLoader, read only by getDriverFiles.
	 */
	private List<URL> _driverPath;
	/**
	 * The server that all connection methods work against; setServer replaces it without closing
	 * the connection cached for the previous one.
	 */
	private Server _myserver;

	@Override
	public void setServer(Server srv) {
		_myserver = srv;
	}

	@Override
	public void close() {

		printMSG("JdbcMgr.close");

		// Closes the cached connection of every server in the map, including servers set earlier,
		// before dropping all entries.
		for (Server server : _connections.keySet()) {
			JdbcConnectionDetail ci = _connections.get(server);
			closeConnections(ci);
		}
		_connections.clear();
	}

	@Override
	public ResultSet executeQuery(final String sql) throws SQLException {

		printMSG("JdbcMgr.executeQuery");

		// Prepare a statement to execute a query.
		try {
			// Runs on the cached connection switched to the server's default namespace as catalog;
			// the Statement is not closed here because the returned ResultSet depends on it.
			Connection dbconnection = getConnection(_myserver.getDefaultNamespace());
			final Statement stat = dbconnection.createStatement();
			return stat.executeQuery(sql);
		} catch (final Exception e) {
			// Any failure, including the InterruptedException from a canceled login, is rethrown
			// wrapped in an SQLException.
			throw new SQLException(e);
		}
	}

	@Override
	public DbMetadata getMetadata(String namespace) throws SQLException, InterruptedException {

		// Called only to make sure a live cached connection with the catalog set exists; the
		// metadata is then read from the cached detail.
		getConnection(namespace);
		JdbcConnectionDetail ci = _connections.get(_myserver);

		return ci.getMetadata();
	}

	@Override
	public IConnectionDetail getConnectionDetail(String namespace) throws SQLException, InterruptedException {

		getConnection(namespace);

		return _connections.get(_myserver);
	}

	/**
	 * Connects or reuses the cached connection without changing its catalog.
	 */
	private Connection getConnection() throws SQLException, InterruptedException {
		return getConnection(null);
	}

	/**
	 * Returns the cached connection for _myserver while it is open, switching its catalog to
	 * namespace when one is given and the database reports catalog support. Otherwise it closes
	 * any stale entry, opens a new connection (through the login dialog when isLoginDialogNeeded
	 * says so) and caches it. For example, a cached but closed connection is closed and then
	 * overwritten by the put below. A canceled login throws InterruptedException before any new
	 * entry is stored.
	 */
	public Connection getConnection(String namespace) throws SQLException, InterruptedException {

		if (_connections.containsKey(_myserver)) {
			final JdbcConnectionDetail ci = _connections.get(_myserver);
			if (ci.getConnection() != null && !ci.getConnection().isClosed()) {
				printMSG("[CACHE HIT!] public JdbcMgr.getConnection ");
				if (null != namespace && ci.getMetadata().getDbSettings().supportsCatalogs()) {
					ci.getConnection().setCatalog(namespace);
				}
				return ci.getConnection();
			}
			closeConnections(ci);
		}

		final String url = _myserver.getJdbcUrl();
		final JdbcConnectionDetail ci = new JdbcConnectionDetail(url);

		final Connection c;
		if (isLoginDialogNeeded()) {
			c = showLoginDialog(ci, url, _myserver);
		} else {
			c = createConnection(ci, url);
		}

		// The entry is cached before the catalog is set, so it stays cached even if setCatalog
		// then fails.
		_connections.put(_myserver, ci);

		if (null != namespace) {
			// createConnection has already stored the connection in ci, so this check passes after
			// a successful connect; the catalog is set only when the database's settings report
			// catalog support.
			if (ci.getConnection() != null) {
				if (ci.getMetadata().getDbSettings().supportsCatalogs()) {
					c.setCatalog(namespace);
				}
			}
		}

		// Records the connection and the requested namespace on the cached detail; the namespace
		// is null when none was given.
		ci.setConnection(c);
		ci.setCatalog(namespace);

		return c;
	}

	private Driver getDriver() throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {

		// Loads the class named by the server's driver class name through the driver class loader
		// and instantiates it with its no-argument constructor; createConnection wraps these
		// failures in an SQLException.
		Class driverClass = _myDriverClassLoader.loadClass(_myserver.getDriverClassName());
		Driver driver = (Driver) driverClass.newInstance();

		return driver;

	}

	private void closeConnections(JdbcConnectionDetail ci) {
		ci.close();
	}

	private Connection createConnection(JdbcConnectionDetail connInfo, String driverUrl)
			throws SQLException {
		try {

			// User and password are added to the properties object returned by the server before
			// it is passed to the driver.
			final Properties props = _myserver.getProperties();

			// add the username and password
			props.put("user", _myserver.getUser());
			// A password flagged as encoded is decoded with CPwdCoder.decode before it is sent;
			// otherwise it is sent as stored.
			final String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver
					.getPasswd();
			props.put("password", pwd);

			final Driver driver = getDriver();
			// Rejecting the URL up front gives a clear message, since Driver.connect returns null
			// for a URL it does not handle.
			if (!driver.acceptsURL(driverUrl)) {
				throw new SQLException("url '" + driverUrl + "' is not accepted from driver");
			}
			
			Connection retCon= driver.connect(driverUrl, props);
			
			// Under the JDBC Driver contract a null return means the driver declined the URL, so
			// it becomes an error instead of a null connection stored in connInfo.
			if(retCon==null){
				throw new SQLException("connect with url '" + driverUrl + "' throws no error, nevertheless the driver can't create a connection...");
			}

			connInfo.setConnection(retCon);

			return retCon;
		} catch (final Exception e) {
			if (e instanceof SQLException) {
				
				// For this driver prefix, SQL state 90030 triggers a recovery: each file in the
				// .sqldl folder of the user's home whose name starts with querycloud is renamed
				// with a _BACKUP suffix, and a new SQLException asks the user to reconnect.
				if ("jdbc.smallquerycloud".equalsIgnoreCase(_myserver.getDriverPrefix())) {
					SQLException sqlE = (SQLException) e;

					// QCLException_invalidCloudVersion
					if ("90030".equalsIgnoreCase(sqlE.getSQLState())) {
						e.printStackTrace();
						File folder = new File(System.getProperty("user.home") + File.separator + ".sqldl");
						File[] files = folder.listFiles((dir, name) -> name.startsWith("querycloud"));
						for (File file : files) {
							file.renameTo(new File(file.getAbsolutePath() + "_BACKUP"));
						}
						throw new SQLException(
								"The local Querycloud files has version 2 and are incompatible with the currently used version 1.x, the files are BACKUP in "
										+ folder.getAbsolutePath() + ". Please try a reconnect to start with a clean QueryCloud.");
					}
				}
				// Other SQLExceptions pass through unchanged; a non-SQL exception, such as a
				// driver class that cannot be loaded, is wrapped at the end.
				throw (SQLException) e;
			}
			throw new SQLException(e);
		}
	}

	/**
	 * Logs msg at info level, prefixed with the current thread and class name; the message text is
	 * built only when info logging is enabled.
	 */
	private void printMSG(String msg) {
		if (LogMgr.isInfoEnabled()) {
			LogMgr.logInfo(new CallerInfo() {
			}, "[" + Thread.currentThread() + "][" + this.getClass().getName() + "]" + msg);
		}
	}

	@Override
	public void disconnect() throws SQLException {

		printMSG("JdbcMgr.disconnect");

		// A missing entry means nothing is cached for the current server, so the call returns
		// without error. Otherwise the entry is closed and removed, so the next getConnection
		// opens a new connection.
		JdbcConnectionDetail ci = _connections.get(_myserver);
		if (ci == null) {
			// already closed
			return;
		}
		ci.close();

		_connections.remove(_myserver);

	}

	@Override
	public String getSourceCode(String namespace, String filename) throws Exception {

		printMSG("JdbcMgr.getSourceCode");

		return null;
	}

	@Override
	public String getSourceCodeForClass(String namespace, String filename) throws Exception {

		printMSG("JdbcMgr.getSourceCodeForClass");

		return "";
	}

	@Override
	public String getExecutionPlan(Connection con, String namespace, String sql) throws Exception {

		printMSG("JdbcMgr.getExecutionPlan");

		return "";
	}

	@Override
	public IConnectionDetail getExclusivConnection(String namespace) throws Exception {

		printMSG("JdbcMgr.getExclusivConnection");

		// Builds a fresh connection detail on every call and never stores it in _connections, so
		// close and disconnect do not reach the returned connection.
		final String url = _myserver.getJdbcUrl();
		final JdbcConnectionDetail ci = new JdbcConnectionDetail(url);

		final Connection con;
		if (isLoginDialogNeeded()) {
			con = showLoginDialog(ci, url, _myserver);
		} else {
			con = createConnection(ci, url);
		}
		// The catalog is switched only for a non-null namespace on databases whose settings report
		// catalog support.
		if (null != namespace) {
			if (ci.getMetadata().getDbSettings().supportsCatalogs()) {
				con.setCatalog(namespace);
				// refresh the catalog in wbConnection (there is a cached value)
				ci.getWbConnection().catalogChanged(con.getCatalog(), namespace);
			}
		}

		return ci;
	}

	@Override
	public String getJobID(IConnectionDetail connection) throws Exception {
		return "";
	}

	@Override
	public String getServerInfo() throws Exception {

		printMSG("JdbcMgr.getServerInfo");

		// Uses the cached connection without setting a catalog and, as a side effect, stores the
		// product version on the server.
		Connection dbconnection = getConnection();
		// get the meta data from db
		final DatabaseMetaData md = dbconnection.getMetaData();
		final StringBuilder retValue = new StringBuilder();

		retValue.append("Database: ").append(md.getDatabaseProductName()).append('\n');
		retValue.append("DB Version: ").append(md.getDatabaseProductVersion()).append('\n');
		// The extra space append gives two spaces before the parenthesis, e.g. "DriverName: X
		// (Version: 1.0)".
		retValue.append("DriverName: ").append(md.getDriverName()).append(" ").append(" (Version: ")
				.append(md.getDriverVersion()).append(")\n");

		retValue.append("URL: ").append(md.getURL());
		
		_myserver.setServerversion(md.getDatabaseProductVersion());
		return retValue.toString();
	}

	@Override
	public List<String> getNamespaceNames() throws Exception {
		final List<String> retVal = new ArrayList<String>();

		return retVal;
	}

	@Override
	public Namespace[] getNamespaces() throws Exception {

		printMSG("JdbcMgr.getNamespaces");

		// A null result set means catalogs could not be listed, and the single namespace "default"
		// is returned. When catalogs are listed but none exist, the single namespace is
		// "*default*". Either way callers get at least one entry.
		final ResultSet rsNamespaces = getNamespacesAsRS();
		final List<Namespace> namespaces = new ArrayList<Namespace>();

		if (null == rsNamespaces) {
			// no catalog support here
			Namespace oNamespace = new Namespace();
			oNamespace.setAvailable(true);
			oNamespace.setNamespaceName("default");
			namespaces.add(oNamespace);
		} else {
			while (rsNamespaces.next()) {
				String nsName = rsNamespaces.getString(1);
				Namespace oNamespace = new Namespace();
				oNamespace.setAvailable(true);
				oNamespace.setNamespaceName(nsName);
				namespaces.add(oNamespace);
			}
			rsNamespaces.close();

			if (namespaces.size() == 0) {
				Namespace oNamespace = new Namespace();
				oNamespace.setAvailable(true);
				oNamespace.setNamespaceName("*default*");
				namespaces.add(oNamespace);
			}
		}
		return namespaces.toArray(new Namespace[namespaces.size()]);
	}

	@Override
	public Map<String, DBDatabaseFile> getDatabaseList() throws Exception {
		return null;
	}

	/**
	 * Returns null when there is no connection or no metadata, and also when getCatalogs throws;
	 * getNamespaces treats null as no catalog support.
	 */
	private ResultSet getNamespacesAsRS() throws Exception {
		Connection con = this.getConnection();
		ResultSet rs = null;
		if (null == con) {
			return null;
		}

		final DatabaseMetaData meta = con.getMetaData();

		if (null == meta) {
			return null;
		}
		try {
			rs = meta.getCatalogs();
		} catch (Exception e) {
			// rs is null here
		}

		return rs;
	}

	@Override
	public ResultSet getSourceOfSQLView(String namespace, DBTable selectedTbl) throws Exception {
		// Reads the view definition from INFORMATION_SCHEMA.VIEWS with schema and table name bound
		// as parameters, so it depends on the database exposing that standard view.
		final String query = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";
		try {

			Connection dbconnection = getConnection(namespace);
			final PreparedStatement stat = dbconnection.prepareStatement(query);
			stat.setString(1, selectedTbl.getSchema());
			stat.setString(2, selectedTbl.getName());
			return stat.executeQuery();
		} catch (final Exception e) {
			throw new SQLException(e);
		}
	}

	@Override
	public ResultSet getIntersystemsTableColumn(String namespace, String schema, String tblname) throws Exception {
		return null;
	}

	@Override
	public void doBulkLoadTableDetails(Namespace namespace) throws Exception {

		// Gets a live connection for the namespace, fetches the JDBC metadata once, then lets
		// every table of every schema fill its details from that connection detail.
		IConnectionDetail conDetail = getConnectionDetail(namespace.getNamespaceName());

		// The return value is not used; the call is made only for its effect on the connection's
		// metadata.
		conDetail.getWbConnection().getMetadata().getJdbcMetaData();

		List<DBSchema> schemas = namespace.getSchemas();
		for (DBSchema dbSchema : schemas) {
			List<DBTable> tables = dbSchema.getTables();
			for (DBTable dbTable : tables) {
				dbTable.fillJDBCDetailData(conDetail);
			}
		}

		return;
	}

	@Override
	public ResultSet getIntersystemsIndexes(String namespace, String schema, String tblname) throws Exception {
		return null;
	}

	@Override
	public ResultSet getFieldSelectivity_Saved(String namespace, String schema, String tblname) throws Exception {
		return null;
	}

	@Override
	public ResultSet getFieldSelectivity_Calculate(String namespace, String schema, String tblname) throws Exception {
		return null;
	}

	@Override
	public List<DBSourceItem> getRoutineList(String namespace, String filter) throws Exception {
		return null;
	}

	@Override
	public ResultSet getCachedQueryInfo(String namespace) throws Exception {

		printMSG("JdbcMgr.getCachedQueryInfo");

		return null;
	}

	@Override
	public List<String> getSQLSchemas(String namespace) throws Exception {

		printMSG("JdbcMgr.getSQLSchemas");

		// Collects schema names from the first column of DatabaseMetaData.getSchemas on the
		// connection switched to namespace, in the order the driver returns them.
		Connection con = this.getConnection(namespace);

		List<String> schemas = new ArrayList<String>();

		final ResultSet rsSchemas = con.getMetaData().getSchemas();
		while (rsSchemas.next()) {
			final String schemaname = rsSchemas.getString(1);
			schemas.add(schemaname);
		}
		rsSchemas.close();
		return schemas;
	}

	@Override
	public ResultSet getTriggers(String namespace, String schema, String tbl) throws Exception {

		printMSG("JdbcMgr.getTriggers");

		return null;
	}

	@Override
	public ResultSet getProcessList() throws Exception {

		printMSG("JdbcMgr.getProcessList");

		return null;
	}

	@Override
	public ResultSet getProcessVariables(String pid) throws Exception {

		printMSG("JdbcMgr.getProcessVariables");

		return null;
	}

	@Override
	public Object getConstraints(String selNamespace, String selSchema, String selTable) throws Exception {

		printMSG("JdbcMgr.getConstraints");

		return null;
	}

	@Override
	public String tuneTable(String namespace, String table, String param) throws Exception {

		printMSG("JdbcMgr.tuneTable");

		return null;
	}

	@Override
	public String queryToTable(String namespace, String newTable, String sql) throws Exception {

		printMSG("JdbcMgr.queryToTable");

		return null;
	}

	@Override
	public String delCachedQueries(String namespace, String table) throws Exception {

		printMSG("JdbcMgr.purgeForTable");

		return null;
	}

	@Override
	public String delCachedQuery(String namespace, String routine) throws Exception {

		printMSG("JdbcMgr.purgeForRoutine");

		return null;
	}

	@Override
	public String dropTable(String namespace, String table) throws Exception {

		printMSG("JdbcMgr.dropTable");

		Connection dbconnection = getConnection(namespace);
		// Executes DROP TABLE with the name inserted unchanged; failures propagate as exceptions,
		// and success returns null.
		dbconnection.createStatement().executeUpdate("DROP TABLE " + table);

		return null;
	}

	@Override
	public String getCachedQueryInfoDetail(String namespace, String routine) throws Exception {

		printMSG("JdbcMgr.getCachedQueryInfoDetail");

		return null;
	}

	@Override
	public Object rebuildIndices(String namespace, String tbl) throws Exception {

		printMSG("JdbcMgr.rebuildIndices");

		return null;
	}

	@Override
	public String terminateProcess(String pid) throws Exception {

		printMSG("JdbcMgr.terminateProcess");

		return null;
	}

	@Override
	public ResultSet getClassList(String selNamespace) throws Exception {

		printMSG("JdbcMgr.getClassList");

		return null;
	}

	@Override
	public DBTrigger getDBTrigger(Connection con, String tblschema, String tblName, String triggerName)
			throws Exception {

		printMSG("JdbcMgr.getDBTrigger");

		return null;
	}

	@Override
	public String exportClass(File rootExportFolder, String fromNamespace, String classname) throws Exception {

		printMSG("JdbcMgr.exportClass");

		return null;
	}

	@Override
	public void importClass(File importFile, String namespace) throws Exception {

		printMSG("JdbcMgr.importClass");

		return;
	}

	@Override
	public void compileClasses(String classes, String namespace) throws Exception {

		printMSG("JdbcMgr.importClass");

		return;
	}

	@Override
	public void createMappedTable(Connection con, String tblName, String toNamespace) throws Exception {

		printMSG("JdbcMgr.createMappedTable");

		return;
	}

	@Override
	public void updateTableDesc(Connection con, DBTable tbl, String desc) throws Exception {

		printMSG("JdbcMgr.updateTableDesc");

		return;
	}

	@Override
	public void updateTableColumnDesc(Connection con, DBTable tbl, String colName, String desc) throws Exception {

		printMSG("JdbcMgr.updateTableColumnDesc");

		return;

	}

	@Override
	public void getStorageInfo(String selNamespace, DBTable tbl) throws Exception {

		return;
	}

	@Override
	public ResultSet getGlobalInfo(String selNamespace, String global, String pattern) throws Exception {
		printMSG("JdbcMgr.getGlobalInfo");

		return null;
	}

	@Override
	public List<String> getPiecesFromListBuild(String val) throws SQLException, NoSuchMethodError {
		
		return null;
	}

	@Override
	public ResultSet getGlobalList(String namespace) throws Exception {

		printMSG("JdbcMgr.getGlobalList");

		return null;

	}

	@Override
	public ResultSet getLocks() throws Exception {

		printMSG("JdbcMgr.getLocks");

		return null;
	}

	@Override
	public ResultSet getLockDetail(String lockID) throws Exception {

		printMSG("JdbcMgr.getLockDetail");

		return null;
	}

	@Override
	public boolean deleteOneLock(String lockID) throws Exception {

		return false;
	}

	@Override
	public ResultSet getPStats(String namespace) throws Exception {

		printMSG("JdbcMgr.getPStats");

		return null;
	}

	@Override
	public void enablePTools() throws Exception {

		printMSG("JdbcMgr.enablePTools");

		return;
	}

	@Override
	public void clearPStats() throws Exception {

		printMSG("JdbcMgr.clearPStats");

		return;
	}

	@Override
	public void disablePTools() throws Exception {

		printMSG("JdbcMgr.disablePTools");

		return;
	}

	@Override
	public void fillClassInformation(String namespace, DefaultMutableTreeNode rootNode) throws Exception {

		printMSG("JdbcMgr.fillClassInformation");

		return;
	}

	@Override
	public void connectToServer() throws Exception {
		// A canceled login surfaces from here as InterruptedException.
		printMSG("JdbcMgr.connectToServer");
		// getConnection shows login dialog if needed
		getConnection(null);
	}

	@Override
	public void addListener(IMessageListener l) {
		// Only one listener is kept; a later call replaces the previous one.
		_messageListener = l;
	}

	@Override
	public void setClassLoader(ClassLoader cl, List<URL> drivers) {
		_myDriverClassLoader = cl;
		_driverPath = drivers;
	}

	@Override
	public void deleteClass(String namespace, String id) throws Exception {
	}

	@Override
	public InputStream loadCpfFile() throws Exception {
		return null;
	}

	@Override
	public InputStream loadRemoteFileFromMgrDir(String filename) throws Exception {
		return null;
	}

	@Override
	public String getInstallDirectory() throws Exception {
		return null;
	}

	@Override
	public boolean checkFileExits(String completePathToFile) throws Exception {
		return false;
	}

	@Override
	public String getClassSchemaURL(String namespace, String className) throws Exception {
		return null;
	}

	@Override
	public void setConfigProperties(Properties configProp) {

	}

	@Override
	public List<DBUser> getUsers() throws Exception {
		return null;

	}

	@Override
	public List<DBRole> getRoles() throws Exception {
		return null;
	}

	@Override
	public ResultSet getSQLGatewayConnections() throws Exception {
		return null;
	}

	@Override
	public List<String> getDriverFiles() {

		List<String> retValue = new ArrayList<String>();
		// Keeps only entries whose URL text ends with "jar": file:/lib/x.jar is kept,
		// file:/lib/classes/ is dropped. setClassLoader must have been called first.
		for (int i = 0; i < _driverPath.size(); i++) {
			final String url = _driverPath.get(i).toString();
			if (url.endsWith("jar")) {
				retValue.add(url);
			}
		}
		return retValue;
	}

	@Override
	public String getSeparator() {
		return "";
	}

	/**
	 * The sqlserver prefix with integratedsecurity=true and the listed file-based URL prefixes
	 * never need a dialog. Every other URL needs one when the stored user or password is null or
	 * blank. Matching uses the lowercased URL, so jdbc:SQLite:x also matches the sqlite prefix.
	 */
	private boolean isLoginDialogNeeded() {
		String jdbcUrl = _myserver.getJdbcUrl().toLowerCase();
		// mssql => password is needless if the authentication is done with
		// user=DOMAIN\DOMAINUSER;compression=true;integratedSecurity=true
		if (jdbcUrl.startsWith("jdbc:sqlserver")) {
			if (jdbcUrl.contains("integratedsecurity=true")) {
				return false;
			}
		} else {
			// MS Access
			if (jdbcUrl.startsWith("jdbc:ucanaccess")) {
				return false;
			}
			if (jdbcUrl.startsWith("jdbc:sqlite")) {
				return false;
			}
			if (jdbcUrl.startsWith("jdbc:h2:file")) {
				return false;
			}
			if (jdbcUrl.startsWith("jdbc:xls:file")) {
				return false;
			}
			if (jdbcUrl.startsWith("jdbc:relique:csv")) {
				return false;
			}

			
		}

		if (_myserver.getUser() == null || _myserver.getUser().trim().length() == 0) {
			// user NOT set => need login
			return true;
		}

		// A password made only of spaces counts as missing; "  " trims to length 0.
		if (_myserver.getPasswd() == null || _myserver.getPasswd().trim().length() == 0) {
			// password NOT set => need login
			return true;
		}

		// all needed data exists => no login
		return false;
	}

	private Connection showLoginDialog(JdbcConnectionDetail connInfo, String url, Server srv)
			throws InterruptedException {

		// The login service connects inside authenticate and keeps the connection in _retValue.
		// The stores below read and write credentials directly on _myserver, so the dialog is
		// prefilled and entered passwords are saved encoded.
		JdbcLoginService ls = new JdbcLoginService(connInfo, url, srv);
		final JXLoginPane panel = new JXLoginPane(ls, new PasswordStore() {
			@Override
			public boolean set(String username, String server, char[] password) {
				// Saving encodes the password and sets the encoded flag, so createConnection
				// decodes it later.
				String pwd = CPwdCoder.encode(new String(password));
				_myserver.setPasswd(pwd);
				_myserver.setPwdIsEncoded(true);
				return true;
			}

			@Override
			public char[] get(String username, String server) {
				// Returns the password, decoded when flagged as encoded, as a char array; a null
				// password yields an empty array.
				String pwd = _myserver.getPasswd();
				if (pwd == null) {
					return new char[0];
				}

				if (_myserver.isPwdIsEncoded()) {
					pwd = CPwdCoder.decode(pwd);
				}
				char[] pwd_as_char = new char[pwd.length()];
				pwd.getChars(0, pwd.length(), pwd_as_char, 0);
				return pwd_as_char;
			}

			@Override
			public void removeUserPassword(String username) {
				_myserver.setPasswd("");
			}
		}, new UserNameStore() {
			@Override
			public String[] getUserNames() {
				// Offers only the server's current user; setUserNames keeps only the first name of
				// the array.
				return new String[] { _myserver.getUser() };
			}

			@Override
			public void setUserNames(String[] names) {
				_myserver.setUser(names[0]);
			}

			@Override
			public void loadUserNames() {
			}

			@Override
			public void saveUserNames() {
			}

			@Override
			public boolean containsUserName(String name) {
				return false;
			}

			@Override
			public void addUserName(String userName) {
			}

			@Override
			public void removeUserName(String userName) {
			}
		});

		// After the dialog returns, _retValue stays null unless authenticate succeeded, so a
		// cancel or a failed last attempt becomes InterruptedException.
		JXLoginPane.showLoginDialog(_messageListener.getParentComp(), panel);
		if (ls._retValue == null) {
			// user cancel
			throw new InterruptedException("user canceled");
		}
		return ls._retValue;

	}

	/**
	 * Login service bound to one connection detail, URL and server; it hands the successful
	 * connection back through _retValue.
	 */
	private class JdbcLoginService extends LoginService {
		private Connection _retValue = null;
		private Server __myserver;
		private String _url;
		private boolean _canceled;
		private JdbcConnectionDetail _connInfo;

		JdbcLoginService(JdbcConnectionDetail connInfo, String url, Server srv) {
			_url = url;
			__myserver = srv;
			_connInfo = connInfo;
		}

		@Override
		public void cancelAuthentication() {
			super.cancelAuthentication();
			_canceled = true;
		}

		/**
		 * Writes the entered user and encoded password into the server before connecting, so those
		 * credentials remain even if the connect fails. Errors are passed to the message listener,
		 * and false reports the failure to the dialog.
		 */
		public boolean authenticate(String name, char[] password, String server) throws IOException {
			try {
				__myserver.setUser(name);
				String pwd = CPwdCoder.encode(new String(password));
				__myserver.setPasswd(pwd);
				__myserver.setPwdIsEncoded(true);

				_retValue = createConnection(_connInfo, _url);

				return true;
			} catch (final Exception e) {
				_messageListener.handle(e);
			}

			return false;
		}
	}

	/**
	 * JDBC connection detail type; all of its behavior comes from AbstractConnectionDetail.
	 */
	private static final class JdbcConnectionDetail extends AbstractConnectionDetail {
		public JdbcConnectionDetail(final String url) {
			super(url);
		}
	}

}
