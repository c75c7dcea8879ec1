/*
 * Manages connections to one selected server and exposes administration operations on it: SQL and
 * stored-procedure queries, routine and class source, processes and locks, table maintenance,
 * class export/import and SQL statistics. Connection state lives in m_Connections, which holds one
 * record per Server; getConnection builds a JDBC connection for a namespace, wraps it in an
 * object-binding Database, and stores both, while getDatabase reuses that record when the
 * namespace matches and otherwise replaces it. Callers must call setServer, setClassLoader and
 * addListener before connecting, because driver loading, error reporting and helper-class creation
 * depend on them. Several operations call server-side helper classes and create them through
 * MgrUtil after a first failed call. Credentials come from the Server, or from a login dialog when
 * user or password is blank.
 */
package de.velvonia;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.cache.jbind.JBindDatabase;
import com.selberix.cache.quick.LightDatabase;
import com.selberix.classes.CharacterStream;
import com.selberix.classes.Dictionary.ClassDefinition;
import com.selberix.classes.Dictionary.CompiledTrigger;
import com.selberix.classes.Dictionary.PropertyDefinition;
import com.selberix.classes.Dictionary.StorageDefinition;
import com.selberix.classes.GlobalCharacterStream;
import com.selberix.classes.Persistent;
import com.selberix.classes.RelationshipObject;
import com.selberix.classes.RoutineMgr;
import com.selberix.classes.Studio.ClassMgr;
import com.selberix.jdbc.CacheConnection;
import com.selberix.jdbc.CacheDriver;
import com.selberix.objects.CacheDatabase;
import com.selberix.objects.CacheQuery;
import com.selberix.objects.CacheReader;
import com.selberix.objects.Database;
import com.selberix.objects.Id;
import com.selberix.objects.ObjectHandleHolder;
import com.selberix.objects.ObjectServerInfo;
import com.selberix.objects.StringHolder;
import com.selberix.objects.reflect.CacheClass;
import com.selberix.objects.reflect.CacheField;
import com.selberix.objects.reflect.CacheMethod;
import com.selberix.objects.reflect.CacheQueryDefinition;

import de.velvonia.core.ICacheManager;
import de.velvonia.core.IMessageListener;
import de.velvonia.metaengine.schema.DBTrigger;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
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

/**
 * Every connection-based method works against _myserver, so the server must be set before any of
 * them is called.
 */
public final class FileBasedCacheManager implements ICacheManager {

	/**
	 * Keyed by Server, so put replaces any earlier record for the same server; switching namespace
	 * therefore swaps the single record rather than adding one per namespace.
	 */
	private Map<Server, CMConnectionInfo> m_Connections = new HashMap<Server, CMConnectionInfo>();

	/**
	 * Single listener, set by addListener; it receives errors and status text and supplies the
	 * parent component for the login dialog, so it must be set before any of those paths run.
	 */
	private IMessageListener _messageListener;

	/**
	 * getJDBCConnection loads the driver class through this loader; it stays null until
	 * setClassLoader is called.
	 */
	private ClassLoader _myDriverClassLoader;

	/**
	 * Appended to the ApplicationName client-info value that getJDBCConnection sends on each new
	 * connection.
	 */
	private String _version;

	/**
	 * The server whose URL, credentials, version flags and options every connection-based method
	 * reads.
	 */
	private Server _myserver;
 
	/**
	 * Maps keys such as "VIEWS" or "TABLEFIELDS" to stored-procedure call strings that the schema
	 * lookups prepare.
	 */
	private APIDictionary _dic = new APIDictionary();

	/**
	 * Driver locations handed to MgrUtil.appendDriverVersion when getServerInfo builds its report.
	 */
	private List<URL> _driverPath;

	/**
	 * Shared export area under the user's home folder; exportClass and createMappedTable write
	 * .cls files below it, in one subfolder per logical server name and then one per namespace.
	 */
	private static File CLASSTEMPFOLDER = new File(System.getProperty("user.home") + File.separator + ".cm" + File.separator + "clstmp"); 

	/**
	 * Filled once, on first need, by initSrvConstants; null means not yet read from the server.
	 */
	private String _installDirectory;

	/**
	 * One-character separator the server uses in file paths, filled together with
	 * _installDirectory.
	 */
	private String _serverSeparator;

	/**
	 * Created by addListener and bound to the same listener; used to create helper classes on the
	 * server.
	 */
	private MgrUtil _util;

	/**
	 * Picks the server that all later connection methods use; it does not touch existing records
	 * in m_Connections.
	 */
	public void setServer(Server srv) { _myserver = srv;}

	@Override
	public void close() throws Exception {
		printMSG("FileBasedCacheManager.close");
		for (Object o : m_Connections.keySet()){
			Server server = (Server) o;
			CMConnectionInfo ci = m_Connections.get(server);
			MgrUtil.closeConnections(ci);
		}
		m_Connections.clear();
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException{
		printMSG("FileBasedCacheManager.executeQuery");
		try {
			Connection dbconnection = getConnection(_myserver.getDefaultNamespace());
			Statement stat = dbconnection.createStatement();
			return stat.executeQuery(sql);
		} catch (Exception e) {
			throw new SQLException(e);
		} 
	}

	@Override
	public void startCache() throws IOException{
		String cmd = "net start Cache_e-_cachesys";
		Runtime.getRuntime().exec(cmd);
	}

	@Override
	public void stopCache() throws IOException{
		String cmd = "net stop Cache_e-_cachesys";
		Runtime.getRuntime().exec(cmd);
	}

	/**
	 * Wraps a caller-supplied JDBC connection in an object-binding Database without reading or
	 * changing m_Connections; any failure becomes an SQLException.
	 */
	private Database getDatabase(Connection con) throws SQLException {
		Database retVal = null;
		try {
			retVal = JBindDatabase.getDatabase(con);
		} catch (Exception e) {
			throw new SQLException(e);
		}
		return retVal;
	}

	/**
	 * Shortcut for the server's default namespace.
	 */
	private Database getDatabase() throws InterruptedException, SQLException {
		return getDatabase(_myserver.getDefaultNamespace());
	}

	/**
	 * Returns the stored Database when the stored namespace matches, ignoring case; otherwise it
	 * closes the old record and lets getConnection build a new one. Switching namespaces this way
	 * closes the connection other code may still hold for the old namespace.
	 */
	private Database getDatabase(String namespace) throws InterruptedException, SQLException {
		if (m_Connections.containsKey(_myserver)){
			CMConnectionInfo ci =	m_Connections.get(_myserver);
			if (namespace.equalsIgnoreCase(ci.getSelectedSqlNamespace())){
				return ci.getDbCon();
			} else {
				printMSG(" >> CHANGE NAMESPACE [CLOSE OLD CON]");
				MgrUtil.closeConnections(ci);				
			}
		} 
		// getConnection stores its new record under _myserver, which is why the Database is then
		// read back from the map rather than from the return value.
		getConnection(namespace);

		CMConnectionInfo ci = m_Connections.get(_myserver);
		return  ci.getDbCon();
	}

	@Override
	public Connection getConnection(String namespace) throws SQLException,
	InterruptedException {
		if (m_Connections.containsKey(_myserver)){
			CMConnectionInfo ci =	m_Connections.get(_myserver);
			if (ci.getSqlCon() != null && namespace.equalsIgnoreCase(ci.getSelectedSqlNamespace()) && !ci.getSqlCon().isClosed()){
				printMSG("[CACHE HIT!] public FileBasedCacheManager.getConnection NS=" + namespace);
				return ci.getSqlCon();
			} else {
				printMSG(" >> CHANGE NAMESPACE [CLOSE OLD CON]");
				MgrUtil.closeConnections(ci);				
			}
		} 

		Connection c;
		// The namespace is appended to the server URL with no separator added.
		String url = _myserver.getUrl() + namespace;
		CMConnectionInfo ci = new CMConnectionInfo();
		// A blank user or password leads to the login dialog, which throws InterruptedException
		// when no login succeeds; otherwise the stored credentials are used directly.
		if (isLoginDialogNeeded()){
			c = showLoginDialog(ci, url, _myserver);
		} else {
			c = getJDBCConnection(ci, url);	
		}
		ci.setSelectedSqlNamespace(namespace);
		// The record is stored before the Database binding is built; if that binding fails, the
		// catch below removes it again so no half-built record remains for this server.
		m_Connections.put(_myserver, ci);

		ci.setSqlCon(c);
		ci.setSelectedSqlNamespace(namespace);

		try {
			ci.setDbCon(JBindDatabase.getDatabase(ci.getSqlCon()));
			try {
				// Reading the web URL from server info is best effort; any failure is ignored so
				// it never fails the connection.
				_myserver.setWebUrlFromCache(ci.getDbCon().getServerInfo().webURL);
			} catch (Exception ex) {
			}

			return c;
		} catch (Exception e) {
			ci.setSelectedSqlNamespace(null);
			m_Connections.remove(_myserver);
			ci.setSqlCon(null);
			ci.setSelectedSqlNamespace(null);
			throw new SQLException(e);
		}
	}

	@Override
	public Connection getJDBCConnection(ICMConnectionInfo connInfo, String urlWithNameSpace) throws SQLException {
		Connection retCon;
		try {
			Properties props = new Properties();
			props.put("user", _myserver.getUser());

			String pwd = _myserver.isPwdIsEncoded() ? CPwdCoder.decode(_myserver.getPasswd()) : _myserver.getPasswd();
			props.put("password", pwd);

			Class driverClass = _myDriverClassLoader.loadClass(_myserver.getDriverClassName());

			CacheDriver driver = (CacheDriver) driverClass.newInstance();

			// connInfo is null when called from getExclusivConnection, so the driver version is
			// recorded only for stored connections; a driver reporting major 5 and minor 0 gives
			// "5.0".
			if (null != connInfo){
				connInfo.setDriverVersion(driver.getMajorVersion() + "." + driver.getMinorVersion());	
			}

			retCon = driver.connect(urlWithNameSpace, props);

			// Setting client info is optional; a driver that rejects it only prints the stack
			// trace and the connection is still returned.
			try {
				retCon.setClientInfo("ApplicationName", "Caché Monitor " + _version);
			} catch ( Throwable e) {
				e.printStackTrace();
			}
			
			
			return retCon;
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		} catch (IllegalAccessException e) {
			throw new SQLException(e);
		} catch (InstantiationException e) {
			throw new SQLException(e);
		}
	}

	/**
	 * Writes to standard output with the current thread and class name as prefix.
	 */
	private void printMSG(String msg) {
		System.out.println("[" + Thread.currentThread() + "][" + this.getClass().getName() + "]" + msg);	
	}

	public void setVersion(String s){
		_version = s;
	}

	@Override
	public void disconnect() throws SQLException {
		printMSG("FileBasedCacheManager.disconnect");
		CMConnectionInfo ci =	m_Connections.get(_myserver);
		if (ci == null){
			return;

		}

		if (ci.getSqlCon() != null){
			ci.getSqlCon().close();
		}
		m_Connections.remove(_myserver);
	}


	@Override
	public String getSourceCode(String namespace, String filename)
			throws Exception {
		printMSG("FileBasedCacheManager.getSourceCode");
		Database db = getDatabase(namespace);
		RoutineMgr mgr = new RoutineMgr(db, filename);
		CacheReader reader = mgr.getCodeIn();

		BufferedReader buff = new BufferedReader(reader);

		String str;
		StringBuffer retVal = new StringBuffer();
		while ((str = buff.readLine()) != null) {
			if (str.isEmpty()) continue;
			retVal.append(str).append("\n");
		}
		return retVal.toString();
	}

	@Override
	public String getSourceCodeForClass(String namespace, String filename)
			throws Exception {
		printMSG("FileBasedCacheManager.getSourceCode");
		Database db = getDatabase(namespace);
		StringHolder hashHolder = new StringHolder("?");
		ObjectHandleHolder ohh = new ObjectHandleHolder(new GlobalCharacterStream(db));
		ClassMgr.GetDefinition(db, filename, ohh, hashHolder);
		CharacterStream stream = (CharacterStream) ohh.getValue();
		CacheReader reader = stream.getReader();

		BufferedReader buff = new BufferedReader(reader);

		String str;
		StringBuffer retVal = new StringBuffer();
		while ((str = buff.readLine()) != null) {
			if (str.isEmpty()) continue;
			retVal.append(str).append("\n");
		}
		return retVal.toString();
	}

	@Override
	public String getExecutionPlan(Connection con, String namespace, String sql) throws Exception {
		if (!_myserver.isCreateHelperClassesOnServer()) {
			_messageListener.handle(new RuntimeException("Creating server side helper classes are disabled for current server. selected function not available"));
			return null;
		} 
		printMSG("FileBasedCacheManager.getExecutionPlan");

		Database db = JBindDatabase.getDatabase(con);
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(sql);
		Dataholder res = null;

		// On any failure the helper class is created once through _util and the call retried; a
		// second failure propagates to the caller.
		try {
			res = db.runClassMethod("CM.methM2", "M2", args, 1);
		} catch (Exception e) {
			e.printStackTrace();
			_util.createCMMethod2(con);
			_messageListener.sendStatusMsg("Caché Monitor utilities on selected server created");
			res = db.runClassMethod("CM.methM2", "M2", args, 1);
		}

		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
		{
			printMSG("getExecutionPlan = null");
			return "";
		}	

		com.selberix.classes.CharacterStream cs =  (com.selberix.classes.CharacterStream) cobj.newJavaInstance();
		BufferedReader br = new BufferedReader(cs.getReader());
		StringBuffer retValue = new StringBuffer();

		// Lines are joined with no separator, so the returned plan is a single line.
		String line = br.readLine();
		while (null != line) {
			retValue.append(line);
			line = br.readLine();
		}
		return retValue.toString();
	}

	@Override
	public String startMonitorService() throws Exception {
		printMSG("FileBasedCacheManager.startMonitorService");
		Dataholder[] cacheArgs = new Dataholder[3];
		cacheArgs[0] = new Dataholder("rate");
		cacheArgs[1] = new Dataholder("100");
		cacheArgs[2] = new Dataholder("1");
		Database dbconnection = getDatabase();
		Dataholder res = dbconnection.runClassMethod(
				"%SYSTEM.MonitorTools.BMC", "StartPatrol", cacheArgs, 0);
		return res.getString();
	}

	@Override
	public String stopPatrol() throws Exception {
		printMSG("FileBasedCacheManager.stopPatrol");
		Database dbconnection = getDatabase();
		Dataholder[] cacheArgs = new Dataholder[0];
		Dataholder res = dbconnection.runClassMethod(
				"%SYSTEM.MonitorTools.BMC", "StopPatrol", cacheArgs, 0);
		return res.getString();
	}

	@Override
	public Connection getExclusivConnection(Connection con, String namespace) throws Exception {
		printMSG("FileBasedCacheManager.getExclusivConnection");

		if (con != null){
			con.close();
		}

		String url = _myserver.getUrl() + namespace;
		if (isLoginDialogNeeded()){
			con = showLoginDialog(null, url, _myserver);
		} else {
			con = getJDBCConnection(null, url);	
		}



		return con;
	}

	@Override
	public String getServerInfo() throws Exception {
		printMSG("FileBasedCacheManager.getServerInfo");
		Database dbconnection = getDatabase();
		StringBuilder retValue = new StringBuilder();
		ObjectServerInfo info = dbconnection.getServerInfo();

		retValue.append(info.cacheSystemVersion).append('\n');
		retValue.append("Object Version:").append("\t").append(info.cacheObjectVersion).append('\n');
		retValue.append("Protocol Server Version:").append('\t').append(info.protocolServerVersion).append('\n');
		retValue.append("Protocol Client Version:").append('\t').append(info.protocolClientVersion).append('\n');
		retValue.append("Process Number:").append('\t').append(info.processNumber).append('\n');
		retValue.append("is Unicode:").append("\t\t").append(info.isUnicode).append('\n');
		retValue.append("Client Version supported:").append('\t').append(info.clientVersionSupported).append('\n');

		// Each driver-version block sits in its own try, so a failure in one still leaves the rest
		// of the report intact.
		try {
			MgrUtil.appendDriverVersion(_driverPath, retValue);
		} catch (Throwable e) {
			retValue.append("\nNo driver version available").append('\n');
		}

		try {
			// Reads the metadata of the stored connection; with no record the fallback line is
			// written instead.
			CMConnectionInfo connInfo = m_Connections.get(_myserver);
			retValue.append("Driver Version:").append("\t").append(connInfo.getSqlCon().getMetaData().getDriverVersion()).append('\n');
			retValue.append("Database Product Version:").append("\t").append(connInfo.getSqlCon().getMetaData().getDatabaseProductVersion()).append('\n');
		} catch (Throwable e) {
			retValue.append("No driver version available").append('\n');
		}
		

		retValue.append("Connection Info:").append("\t").append(info.connectionInfo).append('\n');

		// Stores the object version on the server; getRoutineList later tests this value for the
		// "2013." prefix, so this method must have run before it.
		_myserver.setServerversion(info.cacheObjectVersion);
		return retValue.toString();
	}
	
	@Override
	public Namespace[] getNamespaces() throws Exception {
		printMSG("FileBasedCacheManager.getNamespaces");
		ResultSet rsNamespaces = getNamespacesAsRS();
		List<Namespace> namespaces = new ArrayList<Namespace>();
		while (rsNamespaces.next()){
			String nsName = rsNamespaces.getString(1);
			if (!_myserver.isShowSystemsObjects() && nsName.startsWith("%")) continue;
			Namespace oNamespace = new Namespace();
			oNamespace.setNamespaceName(nsName);
			namespaces.add(oNamespace);
		}
		rsNamespaces.close();
		return namespaces.toArray(new Namespace[namespaces.size()]);
	}
	
	@Override
	public ResultSet getDatabaseList() throws Exception {

		// getDatabase("%SYS") switches the stored connection to %SYS, closing the one for any
		// other namespace; the next call for another namespace reconnects.
		CacheQuery qryRoutines = new CacheQuery(getDatabase("%SYS"), "SYS.Database", "FreeSpace");
		return qryRoutines.execute(new Object[]{"*", "1"});
	}
	
	@Override
	public ResultSet getNamespacesAsRS() throws Exception{
		// Like getDatabaseList, this moves the stored connection to %SYS.
		CacheQuery qryRoutines = new CacheQuery(getDatabase("%SYS"), "%SYS.Namespace", "List");
		return qryRoutines.execute(new Object[]{"1", ""});
	}

	@Override
	public ResultSet getSourceOfSQLView(String namespace, String viewName) throws Exception {
		APICall call = _dic.getAPICall("VIEWS");
		Connection db = getConnection(namespace);
		String[] elements = viewName.split("\\.");
		CallableStatement stat = db.prepareCall(call.getSPCall());
		stat.setString(1, elements[0]);
		stat.setString(2, elements[1]);
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getTableFields(String namespace, String schema, String tblname) throws Exception {
		APICall call = _dic.getAPICall("TABLEFIELDS");
		Connection db = getConnection(namespace);
		CallableStatement stat = db.prepareCall(call.getSPCall());
		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getIndexes(String namespace, String schema, String tblname) throws Exception {
		APICall call = _dic.getAPICall("INDEXES");
		Connection db = getConnection(namespace);
		CallableStatement stat = db.prepareCall(call.getSPCall());
		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getFieldCurrentSelectivity(String namespace, String schema, String tblname) throws Exception {
		APICall call = _dic.getAPICall("FIELDCURRENTSELECTIVITY");
		Connection db = getConnection(namespace);
		CallableStatement stat = db.prepareCall(call.getSPCall());
		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getFieldCalcSelectivity(String namespace, String schema, String tblname) throws Exception {
		APICall call = _dic.getAPICall("FIELDCALCSELECTIVITY");
		Connection db = getConnection(namespace);
		CallableStatement stat = db.prepareCall(call.getSPCall());
		stat.setString(1, schema);
		stat.setString(2, tblname);
		stat.execute();
		return stat.getResultSet();
	}

	@Override
	public ResultSet getRoutineList(String namespace) throws Exception {
		if (_myserver.getServerversion().startsWith("2013.")){
			String sp = "{ call %Library.RoutineMgr_StudioOpenDialog(?,?,?,?,?,?,?,?,?,?)}";
			Connection db = getConnection(namespace);
			CallableStatement stat = db.prepareCall(sp);
			stat.setString(1, "*");
			stat.setInt(2, 1);
			stat.setInt(3, 5);
			stat.setBoolean(4, false);
			stat.setBoolean(5, true);
			stat.setBoolean(6, false);
			stat.setBoolean(7, false);
			stat.setNull(8, java.sql.Types.VARCHAR);
			stat.setBoolean(9, false);
			stat.setBoolean(10, false);
			stat.execute();
			return stat.getResultSet();		

		} else {
			CacheQuery qryRoutines = new CacheQuery(getDatabase(namespace), "%RoutineMgr", "StudioOpenDialog");
			return qryRoutines.execute(new Object[]{"*", 1, 5, 0, 0, 0, 0});
		}		
	}

	@Override
	public ResultSet getCachedQueryInfo(String namespace) throws Exception{
		printMSG("FileBasedCacheManager.getCachedQueryInfo");
		Database conn = getDatabase(namespace);
		CacheQuery qry = new CacheQuery(conn, "%SQL.Manager.Catalog", "CachedQueryInfo");
		return 	qry.execute(new Object[]{"SQLUser"});
	}

	/**
	 * Column 1 of JDBC getSchemas is the schema name; names starting with "%" are skipped unless
	 * system objects are shown.
	 */
	public List<String> getSQLSchemas(String namespace) throws Exception {
		printMSG("FileBasedCacheManager.getSQLSchemas");
		Connection con = getConnection(namespace);
		List<String> schemas = new ArrayList<String>();
		ResultSet rsSchemas = con.getMetaData().getSchemas();
		while (rsSchemas.next()){
			String schemaname = rsSchemas.getString(1);
			if (!_myserver.isShowSystemsObjects() && schemaname.startsWith("%")) continue;

			schemas.add(schemaname);
		}
		rsSchemas.close();
		return schemas;
	}

	@Override
	public ResultSet getTriggers(String namespace, String schema, String tbl) throws Exception {
		printMSG("FileBasedCacheManager.getTriggers");
		Database conn = getDatabase(namespace);
		CacheQuery qry = new CacheQuery(conn, "%SQL.Manager.Catalog", "Triggers");
		return 	qry.execute(new Object[]{schema, tbl});
	} 

	@Override
	public ResultSet getProcedureInfo(String namespace, String schema, String proc) throws Exception {
		printMSG("FileBasedCacheManager.getProcedureInfo");
		Database conn = getDatabase(namespace);
		CacheQuery qry = new CacheQuery(conn, "%SQL.Manager.Catalog", "ProcedureInfo");
		return 	qry.execute(new Object[]{schema, proc});
	} 

	@Override
	public ResultSet getProcessList() throws Exception {
		printMSG("FileBasedCacheManager.getProcessList");
		Database dbconnection = getDatabase();

		if (_myserver.isServerVersionGreater50()){
			return dbconnection.createStatement().executeQuery("SELECT * FROM %SYS.ProcessQuery");
		} else if (_myserver.isServerVersion5_X()){
			CacheQuery qryNamespaces = new CacheQuery(dbconnection, "SYS.Process", "CONTROLPANEL");
			return qryNamespaces.execute(new Object[]{"*"});
		} else {
			CacheQuery qryNamespaces = new CacheQuery(dbconnection, "%SYSTEM.Process", "CONTROLPANEL");
			return qryNamespaces.execute(new Object[]{"*"});
		}
	}

	@Override
	public ResultSet getProcessVariables(String pid) throws Exception {
		printMSG("FileBasedCacheManager.getProcessVariables");
		Database dbconnection = getDatabase();
		if (_myserver.isServerVersionGreater50()) {
			CacheQuery qryNamespaces = new CacheQuery(dbconnection, "%SYS.ProcessQuery", "VariableByPid");
			return qryNamespaces.execute(new Object[]{pid, "", 0});
		} else if (_myserver.isServerVersion5_X()){
			CacheQuery qryNamespaces = new CacheQuery(dbconnection, "SYS.Process", "Variable");
			return qryNamespaces.execute(pid, null);
		} else {
			CacheQuery qryNamespaces = new CacheQuery(dbconnection, "%SYSTEM.Process", "Variable");
			return qryNamespaces.execute(pid, null);
		}
	}

	@Override
	public Object getConstraints(String selNamespace, String selSchema, String selTable) throws Exception {
		printMSG("FileBasedCacheManager.getConstraints");
		CacheQuery qry = new CacheQuery(getDatabase(selNamespace), "%SQL.Manager.Catalog", "Constraints");
		return 	qry.execute(new Object[]{selSchema, selTable});
	}

	@Override
	public String tuneTable(String namespace, String table) throws Exception {
		printMSG("FileBasedCacheManager.tuneTable");
		Database dbconnection = getDatabase(namespace);
		Dataholder[] args = new Dataholder[5];
		int[] _refs = new int[1];
		_refs[0] = 4;
		args[0] = new Dataholder(table);
		args[1] = new Dataholder(true);
		args[2] = new Dataholder(false);
		args[3] = new Dataholder("Msg");
		args[4] = new Dataholder(true);
		Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL", "TuneTable", _refs, args, 0);
		return res[0].toString();
	}

	@Override
	public String queryToTable(String namespace, String newTable, String sql) throws Exception {
		printMSG("FileBasedCacheManager.queryToTable");
		Database dbconnection = getDatabase(namespace);
		Dataholder[] args = new Dataholder[4];
		int[] _refs = new int[1];
		_refs[0] = 3;
		args[0] = new Dataholder(sql);
		args[1] = new Dataholder(newTable);
		args[2] = new Dataholder(false);
		args[3] = new Dataholder("");
		Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL", "QueryToTable", _refs, args, 0);
		return res[0].toString();
	}

	@Override
	public String purgeForTable(String namespace, String table) throws Exception {
		printMSG("FileBasedCacheManager.purgeForTable");
		Database dbconnection = getDatabase(namespace);
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(table);
		Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL", "PurgeForTable", null, args, 0);
		return res[0].toString();
	}

	@Override
	public String purgeForRoutine(String namespace, String routine) throws Exception {
		printMSG("FileBasedCacheManager.purgeForRoutine");
		Database dbconnection = getDatabase(namespace);
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder(routine);
		Dataholder res = dbconnection.runClassMethod("%SYSTEM.SQL", "PurgeForRoutine", args, 0);
		return res.toString();
	}

	@Override
	public String dropTable(String namespace, String table) throws Exception {
		printMSG("FileBasedCacheManager.dropTable");
		Database dbconnection = getDatabase(namespace);
		Dataholder[] args = new Dataholder[4];
		int[] _refs = new int[2];
		_refs[0] = 3;
		_refs[1] = 4;
		args[0] = new Dataholder(table);
		args[1] = new Dataholder(true);
		args[2] = new Dataholder(-1);
		args[3] = new Dataholder(-1);
		Dataholder[] res = dbconnection.runClassMethod("%SYSTEM.SQL", "DropTable", _refs, args, 0);

		return res[0].toString();
	}

	@Override
	public String getCachedQueryInfoDetail(String namespace, String routine) throws Exception {
		printMSG("FileBasedCacheManager.getCachedQueryInfoDetail");
		if (_myserver.isServerVersionGreater50()){

			Database conn = getDatabase(namespace);
			Dataholder[] args =	new Dataholder[5];
			int[] _refs = new int[4];
			args[0] = new Dataholder(routine);
			int p=0;
			args[1] = Dataholder.create(new Timestamp(System.currentTimeMillis()));        		
			_refs[p++] = 2;
			args[2] = Dataholder.create(new Timestamp(System.currentTimeMillis()));        			
			_refs[p++] = 3;
			args[3] = Dataholder.create(null);        			
			_refs[p++] = 4;
			args[4] = Dataholder.create(null);        			
			_refs[p++] = 5;
			Dataholder[] res = conn.runClassMethod("%SQL.Manager.Catalog", "GetCachedQueryInfo", _refs, args, 0);
			return res[1].toString();

		} else {

			Database conn = getDatabase(namespace);
			Dataholder[] args =	new Dataholder[6];
			int[] _refs = new int[5];
			args[0] = new Dataholder(routine);
			int p=0;
			args[1] = Dataholder.create(new Timestamp(System.currentTimeMillis()));        		
			_refs[p++] = 2;
			args[2] = Dataholder.create(new Timestamp(System.currentTimeMillis()));        			
			_refs[p++] = 3;
			args[3] = Dataholder.create(null);        			
			_refs[p++] = 4;
			args[4] = Dataholder.create(null);        			
			_refs[p++] = 5;
			args[5] = Dataholder.create(null);        			
			_refs[p++] = 6;
			Dataholder[] res = conn.runClassMethod("%SQL.Manager.Catalog", "GetCachedQueryInfo", _refs, args, 0);

			return res[0].toString();
		}
	}

	@Override
	public Object rebuildIndices(String namespace, String tbl) throws Exception {
		printMSG("FileBasedCacheManager.rebuildIndices");
		tbl = tbl.replaceAll("_","");
		if (tbl.startsWith("SQLUser")) {
			tbl = "User" + tbl.substring(tbl.indexOf('.'));
		}
		Database dbconnection = getDatabase(namespace);

		Dataholder[] args = new Dataholder[0];
		// Indices are purged before they are rebuilt; only the build result is returned.
		dbconnection.runClassMethod(tbl, "%PurgeIndices", args, 0);
		Dataholder res = dbconnection.runClassMethod(tbl, "%BuildIndices", args, 0);
		return res.toString();
	} 

	@Override
	public String terminateProcess(String pid) throws Exception {
		printMSG("FileBasedCacheManager.terminateProcess");
		Database dbconnection = getDatabase();
		Id id = new Id(pid);
		if (_myserver.isServerVersionGreater50()){
			CacheClass cClass = dbconnection.getCacheClass("SYS.Process");
			Persistent o = (Persistent)cClass.openObject(id);
			CacheMethod cM = cClass.getMethod("Terminate");
			cM.invoke(o, new Object[0]);

		} else {
			CacheClass cClass = dbconnection.getCacheClass("%SYSTEM.Process");
			Persistent o = (Persistent)cClass.openObject(id);
			CacheMethod cM = cClass.getMethod("Terminate");
			cM.invoke(o, new Object[0]);
		}

		return "";
	}

	@Override
	public ResultSet getClassList(String selNamespace) throws Exception {
		printMSG("FileBasedCacheManager.getClassList");
		if (_myserver.isServerVersionGreater50()){
			Database db = getDatabase(selNamespace);
			if (selNamespace.equalsIgnoreCase("%SYS")) {
				return db.createStatement().executeQuery("SELECT * FROM %Dictionary.ClassDefinition");
			} else {
				return db.createStatement().executeQuery("SELECT * FROM %Dictionary.ClassDefinition WHERE NOT ID %STARTSWITH '%' AND Hidden=0");
			}
		} else {
			// ClassInfo
			CacheQuery qry = new CacheQuery(getDatabase(selNamespace), "%Library.ClassDefinition", "ClassInfo");
			return qry.execute("*");
		}
	}

	@Override
	public DBTrigger loadDBTrigger(Connection con, String tblschema,
			String tblName, String triggerName) throws Exception {
		printMSG("FileBasedCacheManager.loadDBTrigger");
		Database dbconnection = getDatabase(con);
		if (tblschema == null || tblschema.equalsIgnoreCase("SQLUser")){
			tblschema = "User";
		}

		tblschema = tblschema.replace("_", "");
		tblName = tblName.replace("_", "");
		triggerName = triggerName.replace("_",	"");

		Id id;
		id = new Id(tblschema + "."+tblName + "||"+triggerName);
		CompiledTrigger trigger = (CompiledTrigger) CompiledTrigger._open(dbconnection, id);
		DBTrigger dbTrigger = new DBTrigger();
		dbTrigger.setTrigger_code(trigger.getCode());
		dbTrigger.setTriggerName(trigger.getSqlName());
		dbTrigger.setEvent(trigger.getEvent());
		dbTrigger.setEvent_type(trigger.getTime());
		dbTrigger.setOrder(trigger.getOrder());
		return dbTrigger;
	}

	@Override
	public String exportClass(File rootExportFolder, String fromNamespace, String classname)
	throws Exception {
		printMSG("FileBasedCacheManager.exportClass");
		JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(fromNamespace);
		LightDatabase dbLightSourceConnection = (LightDatabase)CacheDatabase.getLightDatabase(getConnection(fromNamespace));
		CacheClass cacheClass = dbLightSourceConnection.getCacheClass(classname);
		if (!rootExportFolder.exists()) {
			rootExportFolder.mkdirs();
		}
		
		// When exporting to the shared temp folder, the file goes into a subfolder per logical
		// server name and then per namespace, so equal class names from different servers or
		// namespaces do not overwrite each other.
		if (rootExportFolder.equals(CLASSTEMPFOLDER)){
			File srvFolder = new File(CLASSTEMPFOLDER, _myserver.getLogicalName());
			if (!srvFolder.exists()) {
				srvFolder.mkdir();
			}
			File namespaceFolder = new File(srvFolder, fromNamespace);
			if (!namespaceFolder.exists()) {
				namespaceFolder.mkdir();
			}	
			rootExportFolder = namespaceFolder;
		}
		
		String filename = cacheClass.getName()+".cls"; 
		File classFile = new File(rootExportFolder, filename);
		// Any earlier file is deleted so the export writes a fresh file; the absolute path is
		// returned to the caller.
		if (classFile.exists()) classFile.delete();
		filename = classFile.getAbsolutePath();
		
		dbSourceConnection.utilities().exportClass(
				cacheClass.getName() + ".CLS", filename, "/recursive=1", false);
		return filename;		
	}

	@Override
	public void importClass(File importFile, String namespace) throws Exception {
		printMSG("FileBasedCacheManager.importClass");
		JBindDatabase dbConnection = (JBindDatabase) getDatabase(namespace);

		dbConnection.utilities().importClass(importFile.getAbsolutePath(), "/recursive=1");
	}
	
	@Override
	public void compileClasses(String classes, String namespace) throws Exception {
		printMSG("FileBasedCacheManager.importClass");
		JBindDatabase dbConnection = (JBindDatabase) getDatabase(namespace);
		dbConnection.utilities().compileCacheClass(classes, "cuk");
	}

	@Override
	public void createMappedTable(Connection con, String tblName, String toNamespace)
	throws Exception {
		printMSG("FileBasedCacheManager.createMappedTable");
		JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(con);
		LightDatabase dbLightSourceConnection = (LightDatabase)CacheDatabase.getLightDatabase(con);
		String sourceNamespace = dbLightSourceConnection.getServerInfo().namespace;

		CacheClass cacheClass = dbLightSourceConnection.getCacheClassByTableName(tblName);
		if (!CLASSTEMPFOLDER.exists()) { 
			CLASSTEMPFOLDER.mkdir();
		}
		File srvFolder = new File(CLASSTEMPFOLDER, _myserver.getLogicalName());
		if (!srvFolder.exists()) {
			srvFolder.mkdir();
		}
		File namespaceFolder = new File(srvFolder, sourceNamespace);
		if (!namespaceFolder.exists()) {
			namespaceFolder.mkdir();
		}

		String filename = cacheClass.getName()+".cls"; 
		File classFile = new File(namespaceFolder, filename);
		if (classFile.exists()) classFile.delete();
		filename = classFile.getAbsolutePath();
		dbSourceConnection.utilities().exportClass(
				cacheClass.getName() + ".CLS", filename, "/recursive=1", false);

		// Both source bindings are closed before the target is opened; getConnection then replaces
		// the stored record with one for the target namespace.
		dbSourceConnection.close();
		dbLightSourceConnection.close();
		//get connection to target
		Connection targetCon = getConnection(toNamespace);

		Database dbTargetConnection = getDatabase(targetCon);
		String[] importclasses = dbTargetConnection.utilities().importClass(filename, "");

		StringBuilder classList = new StringBuilder();
		// Builds a comma-separated list for one compile call, so imports "A.B" and "A.C" become
		// "A.B,A.C".
		for (int i = 0; i < importclasses.length; i++) {
			String importclass = importclasses[i];
			MgrUtil.changeStorageForClass(sourceNamespace, importclass, dbTargetConnection);
			if (i > 0) {
				classList.append(",");
			}
			classList.append(importclass);
		}
		dbTargetConnection.utilities().compileCacheClass(classList.toString(), "");
		dbTargetConnection.close();
	}

	@Override
	public void updateTableDesc(Connection con, String tblschema,
			String tblName, String desc) throws Exception {
		printMSG("FileBasedCacheManager.updateTableDesc");
		Database dbconnection = getDatabase(con);
		String classname = MgrUtil.getClassNameForTable(tblschema, tblName,
				dbconnection);

		ClassDefinition cc = (ClassDefinition) ClassDefinition._open(
				dbconnection, new Id(classname));
		cc.setDescription(desc);
		cc._save();
	}

	@Override
	public void updateTableColumnDesc(Connection con, String tblschema,
			String tblName, String colName, String desc) throws Exception {
		printMSG("FileBasedCacheManager.updateTableColumnDesc");
		Database dbconnection = getDatabase(con);
		String classname = MgrUtil.getClassNameForTable(tblschema, tblName,
				dbconnection);
		ClassDefinition cc = (ClassDefinition) ClassDefinition._open(
				dbconnection, new Id(classname));
		RelationshipObject ro = cc.getProperties();
		int anzahl = ro._count();
		for (int i = 1; i <= anzahl; i++) {
			PropertyDefinition pd = (PropertyDefinition) ro.get(i);
			String sqlFieldName = pd.getSqlFieldName();
			if (null == sqlFieldName){
				if (pd.getName().equalsIgnoreCase(colName)){					
					pd.setDescription(desc);
					pd._save();
					break;
				}
			} else {
				if (sqlFieldName.equalsIgnoreCase(colName)) {
					pd.setDescription(desc);
					pd._save();
					break;
				}	
			}
		}
	}

	@Override
	public ResultSet getGlobalList(String namespace) throws Exception {
		printMSG("FileBasedCacheManager.getGlobalList");
		CacheQuery qry = new CacheQuery(getDatabase(namespace),	"%SYS.GlobalQuery", "NameSpaceList");
		return qry.execute(new Object[]{namespace});
	}

	@Override
	public ResultSet getLocks() throws Exception {
		printMSG("FileBasedCacheManager.getLocks");

		if (_myserver.isServerVersionGreater50()){
			CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery", "WebList");
			return qry.execute();
		} 

		CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery", "Detail");
		return qry.execute();
	}

	@Override
	public ResultSet getLockDetail(String lockID) throws Exception {
		printMSG("FileBasedCacheManager.getLockDetail");

		CacheQuery qry = new CacheQuery(getDatabase(), "%SYS.LockQuery", "Detail");
		return qry.execute(lockID);
	}

	/**
	 * Deletes the lock through a class method in %SYS, then sends a custom message on the %SYS
	 * JDBC connection, which getConnection serves from the record just opened. It returns true
	 * whenever no exception is thrown.
	 */
	public boolean deleteOneLock(String lockID) throws Exception {
		Database db = getDatabase("%SYS");
		Dataholder[] args = new Dataholder[3];
		args[0] = new Dataholder(lockID);
		args[1] = new Dataholder("");
		args[2] = new Dataholder("1");
		db.runClassMethod("SYS.Lock", "DeleteOneLock", args, 1);
		CacheConnection con = (CacheConnection) getConnection("%SYS");
		con.sendCustomMessage("LOCK".getBytes(), " LOCK +^SAN".getBytes());
		return true;
	}

	@Override
	public ResultSet getGlobalInfo(String selNamespace, String global, String pattern) throws Exception {
		printMSG("FileBasedCacheManager.getGlobalInfo");

		CacheQuery qry = new CacheQuery(getDatabase(selNamespace), "%Studio.Global", "GlobalList");

		if (!global.startsWith("^")){
			global = "^" + global;
		} 
		return qry.execute(new Object[]{global, pattern});
	}

	@Override
	public ResultSet getPStats() throws Exception {
		printMSG("FileBasedCacheManager.getPStats");
		Database db = getDatabase("%SYS");
		return db.createStatement().executeQuery("SELECT * FROM %SYS_PTools.SQLStatsView");
	}

	@Override
	public void enablePTools() throws Exception {
		printMSG("FileBasedCacheManager.enablePTools");
		Database db = getDatabase("%SYS");
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder("3");
		try{
			db.runClassMethod("CM.methM4", "M4", args, 1);
		} catch (Exception e) {

			if (!_myserver.isCreateHelperClassesOnServer()) {
				_messageListener.handle(new RuntimeException("Creating server side helper classes are disabled for current server. selected function not available"));
				return;
			}

			_util.createCMMethod4(db);
			_messageListener.sendStatusMsg("Caché Monitor utilities on selected server created");			
			db.runClassMethod("CM.methM4", "M4", args, 1);
		}
	}				

	@Override
	public void clearPStats() throws Exception {
		printMSG("FileBasedCacheManager.clearPStats");
		Database db = getDatabase("%SYS");
		Statement stat = db.createStatement();
		stat.executeUpdate("delete from %SYS_PTools.SQLQuery");
		stat.close();
	}

	@Override
	public void disablePTools() throws Exception {
		printMSG("FileBasedCacheManager.disablePTools");
		Database db = getDatabase("%SYS");
		Dataholder[] args = new Dataholder[1];
		args[0] = new Dataholder("0");
		try{
			db.runClassMethod("CM.methM4", "M4", args, 1);
		} catch (Exception e) {
			if (!_myserver.isCreateHelperClassesOnServer()) {
				_messageListener.handle(new RuntimeException("Creating server side helper classes are disabled for current server. selected function not available"));
				return;
			}

			_util.createCMMethod4(db);
			_messageListener.sendStatusMsg("Caché Monitor utilities on selected server created");			
			db.runClassMethod("CM.methM4", "M4", args, 1);
		}
	}

	@Override
	public void fillClassInformation(String namespace, DefaultMutableTreeNode rootNode) throws Exception {
		printMSG("FileBasedCacheManager.fillClassInformation");
		Database db = getDatabase(namespace);
		String className = rootNode.getUserObject().toString();
		CacheClass c = db.getCacheClass(className);

		// Methods
		DefaultMutableTreeNode methods = new DefaultMutableTreeNode("Methods");
		rootNode.add(methods);

		CacheMethod[] m = c.getMethods();
		for (CacheMethod cacheMethod : m) {
			methods.add(new DefaultMutableTreeNode(cacheMethod.getName()));
		}

		// Fields
		DefaultMutableTreeNode fields = new DefaultMutableTreeNode("Fields");
		rootNode.add(fields);

		CacheField[] f = c.getFields();
		for (CacheField cacheField : f) {
			fields.add(new DefaultMutableTreeNode(cacheField.getName()));
		}

		// Queries
		DefaultMutableTreeNode queries = new DefaultMutableTreeNode("Queries");
		rootNode.add(queries);

		CacheQueryDefinition[] q = c.getQueries();
		for (CacheQueryDefinition cqd : q) {
			queries.add(new DefaultMutableTreeNode(cqd.getName()));
		}

		DefaultMutableTreeNode storagesNode = new DefaultMutableTreeNode("Storages");
		rootNode.add(storagesNode);

		ClassDefinition cd = (ClassDefinition) ClassDefinition._open(db, new Id(className));
		int storagecount = cd.getStorages()._count();

		// Storages are read 1-based; each storage node gets three children: data, index and stream
		// location, in that order.
		for (int i=1; i <= storagecount; i++) {
			StorageDefinition storage = (StorageDefinition) cd.getStorages().get(i);
			DefaultMutableTreeNode storageNode = new DefaultMutableTreeNode(storage.getName());

			DefaultMutableTreeNode dataLocationNode = new DefaultMutableTreeNode(storage.getDataLocation());
			storageNode.add(dataLocationNode);

			DefaultMutableTreeNode indexLocationNode = new DefaultMutableTreeNode(storage.getIndexLocation());
			storageNode.add(indexLocationNode);

			DefaultMutableTreeNode streamLocationNode = new DefaultMutableTreeNode(storage.getStreamLocation());
			storageNode.add(streamLocationNode);

			storagesNode.add(storageNode);
		}
	}

	@Override
	public void connectToServer() throws Exception {
		printMSG("FileBasedCacheManager.connectToServer");
		// Try to connect
		getDatabase();
	}

	/**
	 * Returns null when helper classes may not be created, an empty list when the helper returns
	 * no object, and otherwise one LockItem for each line that passes isValid.
	 */
	public List<LockItem> getLockItems() throws Exception{
		printMSG("FileBasedCacheManager.getLockItems");
		Database db = getDatabase();
		Dataholder[] args = new Dataholder[0];
		Dataholder res = null;

		// On failure the helper class is created once and the call retried; a second failure
		// propagates.
		try { 
			res = db.runClassMethod("CM.methM1", "M1", args, 1);	
		} catch (Exception e) {
			if (!_myserver.isCreateHelperClassesOnServer()) {
				_messageListener.handle(new RuntimeException("Creating server side helper classes are disabled for current server. selected function not available"));
				return null;
			}

			_messageListener.sendStatusMsg("Error on executing Caché Monitor utilities class, try to create...");
			_util.createCMMethod1(db);
			res = db.runClassMethod("CM.methM1", "M1", args, 1);	
		}

		List<LockItem> retValue = new ArrayList<LockItem>();
		CacheObject cobj = res.getCacheObject();
		if (cobj == null)
		{
			printMSG("null");
			return retValue;
		}

		com.selberix.classes.CharacterStream cs =  (com.selberix.classes.CharacterStream) cobj.newJavaInstance();
		BufferedReader br = new BufferedReader(cs.getReader());

		String line = br.readLine();
		while (null != line) {
			LockItem item = new LockItem(line);
			if (item.isValid()){
				retValue.add(item);
			}
			line = br.readLine();
		}

		return retValue;

	}


	/**
	 * Replaces any earlier listener and builds a new MgrUtil bound to it, so both always report to
	 * the same listener.
	 */
	public void addListener(IMessageListener l) {
		_messageListener = l;
		_util = new MgrUtil(l);
	}

	@Override
	public void setClassLoader(ClassLoader cl, List<URL> drivers) {
		_myDriverClassLoader = cl;
		_driverPath = drivers;
	}

	@Override
	public void deleteClass(String namespace, String id) throws Exception {
		JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(namespace);
		dbSourceConnection.utilities().deleteClassDefintion(id);
	}

	@Override
	public String loadCpfFile() throws Exception {
		JBindDatabase db = (JBindDatabase) getDatabase();
		String dir = db.utilities().getInstallDirectory();
		String systemversion = db.getServerInfo().cacheSystemVersion;
		String serverSeparator = "/";
		if (null != systemversion && systemversion.contains("Windows")) {
			serverSeparator = "\\";
		}

		InputStream inStream = db.utilities().readRemoteFile(dir + serverSeparator + "cache.cpf" );
		char[] buffer = new char[1024];

		Reader in = new InputStreamReader(inStream);
		StringBuilder cpfFileContent = new StringBuilder();
		try {
			for (int rsz; (rsz = in.read(buffer, 0, buffer.length)) >= 0;)
				cpfFileContent.append(buffer, 0, rsz);
		} finally {
			in.close();
		}

		return cpfFileContent.toString();
	}

	@Override
	public InputStream loadRemoteFileFromMgrDir(String filename) throws Exception {
		JBindDatabase db = (JBindDatabase) getDatabase();
		initSrvConstants();
		InputStream inStream = db.utilities().readRemoteFile(_installDirectory + _serverSeparator + "mgr"+ _serverSeparator + filename);
		return inStream;
	}

	@Override
	public String getClassSchemaURL(String namespace, String className) throws Exception {
		JBindDatabase dbSourceConnection = (JBindDatabase) getDatabase(namespace);
		return dbSourceConnection.utilities().getClassSchemaURL(className);
	}

	@Override
	public void createNamespaceAndDb(String namespace) throws Exception {
		JBindDatabase db = (JBindDatabase) getDatabase();
		boolean existsNamespace = db.existsObject("%SYS.Namespace", new Id(namespace));
		if (existsNamespace) {
			throw new Exception("Namespace '" + namespace + "' already exists!");
		} else {
			db.newCacheObject("%SYS.Namespace");
		}
	}

	/**
	 * True when user or password is null or whitespace only, so "  " counts as blank.
	 */
	private boolean isLoginDialogNeeded(){
		if (_myserver.getUser() == null || _myserver.getUser().trim().length() == 0){
			return true;
		}

		if (_myserver.getPasswd() == null || _myserver.getPasswd().trim().length() == 0){
			return true;
		}

		return false;
	}

	/**
	 * The login service authenticates and stores the connection in _retValue; after the dialog
	 * returns, null there means no successful login and becomes an InterruptedException. Both
	 * callers pass _myserver as srv, so credentials entered in the dialog reach the server that
	 * getJDBCConnection reads.
	 */
	private Connection showLoginDialog(CMConnectionInfo connInfo, String url, Server srv) 
	throws InterruptedException {

		CacheLoginService ls = new CacheLoginService(connInfo,url, srv);
		JXLoginPane panel = new JXLoginPane(ls, new PasswordStore() {

			@Override
			public boolean set(String username, String server, char[] password) {
				// Stores the entered password encoded on the server and flags it as encoded,
				// matching how getJDBCConnection decodes it.
				String pwd = CPwdCoder.encode(new String(password));
				_myserver.setPasswd(pwd);
				_myserver.setPwdIsEncoded(true);
				return true;
			}

			@Override
			public char[] get(String username, String server) {
				// Returns the password decoded when flagged; a null password gives an empty array.
				String pwd = _myserver.getPasswd();
				if (pwd == null){
					return new char[0];
				} else {

					if (_myserver.isPwdIsEncoded()) {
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

		}, new UserNameStore() {

			@Override
			public String[] getUserNames() {
				// Offers the server's single user name as the only choice.
				return new String[] {_myserver.getUser()};
			}

			@Override
			public void setUserNames(String[] names) {
				// Keeps only the first name given.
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

				// Reports no stored names; the load, save, add and remove hooks do nothing.
				return false;
			}

			@Override
			public void addUserName(String userName) {

			}

			@Override
			public void removeUserName(String userName) {

			}

		});

		JXLoginPane.showLoginDialog(_messageListener.getParentComp(), panel);
		if (ls._retValue == null) {
			throw new InterruptedException("user canceled");
		} else {
			return ls._retValue;
		}
	}
	
	/**
	 * Reads the install folder and separator only while _installDirectory is null, so they are
	 * fetched once per manager instance.
	 */
	private void initSrvConstants() throws Exception {
		if (_installDirectory == null) {
			JBindDatabase db = (JBindDatabase) getDatabase();
			_installDirectory = db.utilities().getInstallDirectory();
			_serverSeparator = new String(new char[]{db.utilities().remoteFileSeparatorChar()});		
		}				
	}

	/**
	 * Connects with the credentials entered in the dialog and hands the connection back through
	 * _retValue.
	 */
	private class CacheLoginService extends LoginService {

		/**
		 * Set only by a successful authenticate; showLoginDialog reads it after the dialog
		 * returns.
		 */
		private Connection _retValue = null;
		private Server __myserver;
		private String _url;
		private boolean _canceled;
		private ICMConnectionInfo _connInfo;

		public CacheLoginService(ICMConnectionInfo connInfo, String url, Server srv){
			_url = url;
			__myserver = srv;
			_connInfo = connInfo;
		}

		@Override
		public void cancelAuthentication() {
			super.cancelAuthentication();
			_canceled = true;
		}

		@Override
		public boolean authenticate(String name, char[] password, String server) throws IOException {
			try {
				__myserver.setUser(name);
				String pwd = CPwdCoder.encode(new String(password));
				__myserver.setPasswd(pwd);
				__myserver.setPwdIsEncoded(true);
				_retValue = getJDBCConnection(_connInfo, _url);
				return true;
			} catch (Exception e) {
				_messageListener.handle(e);
				return false;
			}
		}
	}
}
