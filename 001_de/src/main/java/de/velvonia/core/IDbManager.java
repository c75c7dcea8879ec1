/*
 * Declares what the program can do on one database server. It covers connecting and getting JDBC
 * connections, metadata and connection details per namespace, and reading schema objects such as
 * tables, indexes, triggers, routines, classes and globals. It also covers handling processes,
 * locks, cached queries, users and roles, and exporting, importing and compiling classes. Most
 * operations take the namespace name first and return a JDBC ResultSet, a list of schema items or
 * a result string. The default methods at the end do nothing or return null, so an implementation
 * overrides only those its server supports.
 */
package de.velvonia.core;

import de.velvonia.metaengine.schema.DBDatabaseFile;
import de.velvonia.metaengine.schema.DBRole;
import de.velvonia.metaengine.schema.DBSourceItem;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTrigger;
import de.velvonia.metaengine.schema.DBUser;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import workbench.db.DbMetadata;

/**
 * Access to one database server: a Cach&eacute; server (CacheMgr), an IRIS server (IrisMgr)
 * or any other database reached through JDBC (JdbcMgr). DbManagerFactory creates them.
 */
public interface IDbManager {

	/**
	 * Takes the configured server that the manager works against.
	 */
	void setServer(Server srv);

	void close() throws Exception;

	ResultSet executeQuery(String sql) throws SQLException;

	/**
	 * Declares InterruptedException, so a caller waiting for the namespace's metadata can be
	 * interrupted; the same holds for the connection and connection detail below.
	 */
	DbMetadata getMetadata(String namespace) throws SQLException, InterruptedException;

	Connection getConnection(String namespace) throws SQLException, InterruptedException;

	IConnectionDetail getConnectionDetail(String namespace) throws SQLException, InterruptedException;

	void disconnect() throws SQLException;

	String getSourceCode(String namespace, String filename) throws Exception;

	String getSourceCodeForClass(String namespace, String filename) throws Exception;

	String getExecutionPlan(Connection con, String namespace, String sql) throws Exception;

	/**
	 * Returns the same detail type as getConnectionDetail, so both results can be passed to
	 * getJobID.
	 */
	IConnectionDetail getExclusivConnection(String namespace) throws Exception;

	String getJobID(IConnectionDetail connection) throws Exception;

	String getServerInfo() throws Exception;

	List<String> getNamespaceNames() throws Exception;

	/**
	 * Unlike getNamespaceNames, gives the configuration objects, which doBulkLoadTableDetails
	 * takes as its argument.
	 */
	Namespace[] getNamespaces() throws Exception;

	Map<String, DBDatabaseFile> getDatabaseList() throws Exception;

	ResultSet getSourceOfSQLView(String namespace, DBTable selectedTbl) throws Exception;

	/**
	 * The schema and table name pair picks the table, as in the index, selectivity and trigger
	 * queries below.
	 */
	ResultSet getIntersystemsTableColumn(String namespace, String schema, String tblname) throws Exception;

	void doBulkLoadTableDetails(Namespace namespace) throws Exception;

	ResultSet getIntersystemsIndexes(String namespace, String schema, String tblname) throws Exception;

	ResultSet getFieldSelectivity_Saved(String namespace, String schema, String tblname) throws Exception;

	ResultSet getFieldSelectivity_Calculate(String namespace, String schema, String tblname) throws Exception;

	List<DBSourceItem> getRoutineList(String namespace, String filter) throws Exception;

	ResultSet getCachedQueryInfo(String namespace) throws Exception;

	List<String> getSQLSchemas(String namespace) throws Exception;

	ResultSet getTriggers(String namespace, String schema, String tbl) throws Exception;

	ResultSet getProcessList() throws Exception;

	ResultSet getProcessVariables(String pid) throws Exception;

	/**
	 * Declared as Object, so a caller must cast the result to the type the implementation returns.
	 */
	Object getConstraints(String selNamespace, String selSchema, String selTable) throws Exception;

	/**
	 * These maintenance actions report their outcome as a String rather than as a ResultSet.
	 */
	String tuneTable(String namespace, String table, String param) throws Exception;

	String queryToTable(String namespace, String newTable, String sql) throws Exception;

	String delCachedQueries(String namespace, String table) throws Exception;

	String delCachedQuery(String namespace, String routine) throws Exception;

	String dropTable(String namespace, String table) throws Exception;

	String getCachedQueryInfoDetail(String namespace, String routine) throws Exception;

	Object rebuildIndices(String namespace, String tbl) throws Exception;

	String terminateProcess(String pid) throws Exception;

	ResultSet getClassList(String selNamespace) throws Exception;

	DBTrigger getDBTrigger(Connection con, String tblschema, String tblName, String triggerName) throws Exception;

	String exportClass(File rootExportFolder, String fromNamespace, String classname) throws Exception;

	void importClass(File importFile, String namespace) throws Exception;

	void compileClasses(String classes, String namespace) throws Exception;

	void createMappedTable(Connection con, String tblName, String toNamespace) throws Exception;

	void updateTableDesc(Connection con, DBTable tbl, String desc) throws Exception;

	void updateTableColumnDesc(Connection con, DBTable tbl, String colName, String desc) throws Exception;

	void getStorageInfo(String selNamespace, DBTable tbl) throws Exception;

	ResultSet getGlobalInfo(String selNamespace, String global, String pattern) throws Exception;

	/**
	 * Lists NoSuchMethodError, an unchecked error, in its throws clause, so callers can see it may
	 * be raised besides SQLException.
	 */
	List<String> getPiecesFromListBuild(String val) throws SQLException, NoSuchMethodError;

	ResultSet getGlobalList(String namespace) throws Exception;

	ResultSet getLocks() throws Exception;

	ResultSet getLockDetail(String lockID) throws Exception;

	boolean deleteOneLock(String lockID) throws Exception;

	ResultSet getPStats(String namespace) throws Exception;

	void enablePTools() throws Exception;

	void clearPStats() throws Exception;

	void disablePTools() throws Exception;

	/**
	 * Writes its result as children of the caller's tree node instead of returning it.
	 */
	void fillClassInformation(String namespace, DefaultMutableTreeNode rootNode) throws Exception;

	void connectToServer() throws Exception;

	void addListener(IMessageListener l);

	/**
	 * Hands over the class loader together with the driver URLs that getDriverFiles relates to.
	 */
	void setClassLoader(ClassLoader cl, List<URL> drivers);

	void deleteClass(String namespace, String id) throws Exception;

	InputStream loadCpfFile() throws Exception;

	InputStream loadRemoteFileFromMgrDir(String filename) throws Exception;

	String getInstallDirectory() throws Exception;

	boolean checkFileExits(String completePathToFile) throws Exception;

	String getClassSchemaURL(String namespace, String className) throws Exception;

	void setConfigProperties(Properties configProp);

	List<DBUser> getUsers() throws Exception;

	List<DBRole> getRoles() throws Exception;

	ResultSet getSQLGatewayConnections() throws Exception;

	List<String> getDriverFiles();

	String getSeparator();

	/** The program's version for the server connection; the managers name the program themselves. */
	default void setVersion(String version) {
	}

	/** Starts the database service on this machine; only a Cach&eacute; manager knows how. */
	default void startCache() throws Exception {
	}

	/**
	 * Counterpart of startCache; by default it does nothing.
	 */
	default void stopCache() throws Exception {
	}

	/** Starts the server's monitor (patrol) service; only a Cach&eacute; server has one. */
	default String startMonitorService() throws Exception {
		// The default returns null, so callers must treat null as "no monitor service".
		return null;
	}

	default String stopPatrol() throws Exception {
		// Returns null by default, like startMonitorService.
		return null;
	}

	/** The lock table as items, for servers up to 5.0; the managers of today read it with getLocks. */
	default List<?> getLockItems() throws Exception {
		// Null by default, so callers must check for null before iterating.
		return null;
	}
}
