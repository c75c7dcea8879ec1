package de.velvonia.metaengine.schema;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.core.IConnectionDetail;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import lombok.SneakyThrows;

/**
 * A table or view of a schema, read through java.sql.DatabaseMetaData, with its columns, keys and
 * indexes once the details are loaded, and the InterSystems details (class, extent, storage, sizes)
 * that the server managers add. Kept in the namespace cache, hence Serializable.
 */
public class DBTable implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Start of the class description that a mapped table gets (see CacheMgr.createMappedTable). */
	private static final String MAPPED_TABLE_MARK = "!! MAPPED TABLE !!";

	private final String catalog;
	private final String schema;
	private final String name;
	private final String type;
	private final String remarks;
	private final String sql;

	private List<DBTableColumn> columns;
	private List<DBConstraintColumn> primaryKeyColumns;
	private List<DBConstraint> foreignKeys;
	private List<DBIndex> indexes;
	private boolean detailsLoaded;
	private boolean columnDetailsLoaded;

	private boolean external;
	private boolean readOnly;
	private String classname;
	private long extentsize = -1;
	/** -1 not counted, -2 being counted, -3 error. */
	private long rowcount = -1;

	private String storageType;
	private String storageName;
	private final List<String> dataLocations = new ArrayList<>();
	private final List<String> indexLocations = new ArrayList<>();
	private final List<String> idLocations = new ArrayList<>();
	private final List<String> streamLocations = new ArrayList<>();
	/** Allocated sizes in MB; negative values are markers (-1 not counted, -2 being counted, -3 error). */
	private double tblSize = -1;
	private double idxSize = -1;
	private double idSize = -1;
	private double streamSize = -1;

	/** Reads the current row of a DatabaseMetaData.getTables result. */
	private DBTable(ResultSet rs, Set<String> labels) throws SQLException {
		catalog = rs.getString("TABLE_CAT");
		schema = rs.getString("TABLE_SCHEM");
		name = rs.getString("TABLE_NAME");
		type = rs.getString("TABLE_TYPE");
		remarks = rs.getString("REMARKS");
		// some drivers add the view's statement in an extra column
		sql = optString(rs, labels, "SQL");
	}

	/**
	 * Reads the tables and views of a namespace, keyed by their qualified name. Tables of %-schemas
	 * stay out unless the server shows system objects or the namespace is a %-namespace itself.
	 */
	public static Map<String, DBTable> getTableList(Server server, DatabaseMetaData meta, String namespace) throws SQLException {
		String[] types = tableTypes(meta, server.isShowSystemsObjects());
		Map<String, DBTable> tables = new LinkedHashMap<>();
		for (DBTable table : readTables(meta, catalogFor(meta, namespace), null, null, types)) {
			if (!DBSchema.isHiddenSystemSchema(server, namespace, table.schema)) {
				tables.put(table.getQualifiedName(), table);
			}
		}
		return tables;
	}

	/**
	 * Reads one table or view; the name may differ in case from the stored one. Returns null if there
	 * is no such table. With loadDetails its columns, keys and indexes are read too.
	 */
	public static DBTable getDBTable(DatabaseMetaData meta, String namespace, String schemaName, String tableName,
			boolean loadDetails) throws SQLException {
		String cat = catalogFor(meta, namespace);
		DBTable table = findTable(meta, cat, schemaName, tableName);
		if (table == null && meta.storesUpperCaseIdentifiers()) {
			table = findTable(meta, cat, schemaName == null ? null : schemaName.toUpperCase(), tableName.toUpperCase());
		} else if (table == null && meta.storesLowerCaseIdentifiers()) {
			table = findTable(meta, cat, schemaName == null ? null : schemaName.toLowerCase(), tableName.toLowerCase());
		}
		if (table != null && loadDetails) {
			table.loadDetails(meta);
		}
		return table;
	}

	/** As {@link #getDBTable(DatabaseMetaData, String, String, String, boolean)}, on the detail's connection. */
	@SneakyThrows
	public static DBTable getDBTable(IConnectionDetail connection, String namespace, String schemaName, String tableName,
			boolean loadDetails) {
		return getDBTable(connection.getConnection().getMetaData(), namespace, schemaName, tableName, loadDetails);
	}

	private static DBTable findTable(DatabaseMetaData meta, String cat, String schemaName, String tableName) throws SQLException {
		for (DBTable table : readTables(meta, cat, schemaName, tableName, null)) {
			if (table.name.equalsIgnoreCase(tableName)
					&& (schemaName == null || schemaName.equalsIgnoreCase(table.schema))) {
				return table;
			}
		}
		return null;
	}

	/** Reads the rows of DatabaseMetaData.getTables; null patterns match all. */
	static List<DBTable> readTables(DatabaseMetaData meta, String cat, String schemaPattern, String tablePattern,
			String[] types) throws SQLException {
		List<DBTable> tables = new ArrayList<>();
		try (ResultSet rs = meta.getTables(cat, schemaPattern, tablePattern == null ? "%" : tablePattern, types)) {
			Set<String> labels = labels(rs);
			while (rs.next()) {
				tables.add(new DBTable(rs, labels));
			}
		}
		return tables;
	}

	/**
	 * The table types to list: the driver's types that name tables or views (TABLE, BASE TABLE, VIEW,
	 * MATERIALIZED VIEW ...), without temporary ones, and system ones only if asked for.
	 */
	static String[] tableTypes(DatabaseMetaData meta, boolean withSystem) throws SQLException {
		List<String> types = new ArrayList<>();
		try (ResultSet rs = meta.getTableTypes()) {
			while (rs.next()) {
				String t = rs.getString(1).trim();
				String upper = t.toUpperCase();
				if ((upper.contains("TABLE") || upper.contains("VIEW")) && !upper.contains("TEMPORARY")
						&& !upper.contains("TOAST") && (withSystem || !upper.contains("SYSTEM"))) {
					types.add(t);
				}
			}
		}
		return types.isEmpty() ? null : types.toArray(new String[0]);
	}

	/**
	 * The JDBC catalog of a namespace: the namespace itself where the database keeps tables in
	 * catalogs and has one of that name (MariaDB/MySQL databases), otherwise null (Cach&eacute;, IRIS,
	 * PostgreSQL, the "*default*" namespace).
	 */
	static String catalogFor(DatabaseMetaData meta, String namespace) throws SQLException {
		if (namespace == null || !meta.supportsCatalogsInTableDefinitions()) {
			return null;
		}
		try (ResultSet rs = meta.getCatalogs()) {
			while (rs.next()) {
				if (namespace.equals(rs.getString(1))) {
					return namespace;
				}
			}
		}
		return null;
	}

	/** Upper-case column labels of a result set. */
	static Set<String> labels(ResultSet rs) throws SQLException {
		Set<String> labels = new HashSet<>();
		ResultSetMetaData rsMeta = rs.getMetaData();
		for (int i = 1; i <= rsMeta.getColumnCount(); i++) {
			labels.add(rsMeta.getColumnLabel(i).toUpperCase());
		}
		return labels;
	}

	/** The value of a column that not every driver or server version delivers; null if it is absent. */
	static String optString(ResultSet rs, Set<String> labels, String column) throws SQLException {
		return labels.contains(column) ? rs.getString(column) : null;
	}

	static String qualify(String schemaName, String tableName) {
		return schemaName == null || schemaName.isEmpty() ? tableName : schemaName + "." + tableName;
	}

	/** Reads columns, primary key, foreign keys and indexes. */
	public void loadDetails(DatabaseMetaData meta) throws SQLException {
		loadColumns(meta);
		if (isView()) {
			primaryKeyColumns = null;
			foreignKeys = new ArrayList<>();
			indexes = new ArrayList<>();
		} else {
			loadKeys(meta);
			loadIndexes(meta);
		}
		detailsLoaded = true;
	}

	public boolean areDetailsLoaded() {
		return detailsLoaded;
	}

	/** Loads the JDBC details through the given connection, unless they are loaded already. */
	public void fillJDBCDetailData(IConnectionDetail connection) throws SQLException {
		if (!detailsLoaded) {
			loadDetails(connection.getConnection().getMetaData());
		}
	}

	/** Takes the details that the InterSystems table catalog gives. */
	public void fillInterSystemsDetailData(boolean external, boolean readonly, String classname, long extentsize) {
		this.external = external;
		this.readOnly = readonly;
		this.classname = classname;
		this.extentsize = extentsize;
	}

	private void loadColumns(DatabaseMetaData meta) throws SQLException {
		List<DBTableColumn> list = new ArrayList<>();
		try (ResultSet rs = meta.getColumns(catalog, schema, name, null)) {
			Set<String> labels = labels(rs);
			while (rs.next()) {
				// the names are patterns: keep only this table's rows
				if (name.equals(rs.getString("TABLE_NAME")) && (schema == null || schema.equals(rs.getString("TABLE_SCHEM")))) {
					list.add(new DBTableColumn(rs, labels));
				}
			}
		}
		columns = list;
		columnDetailsLoaded = false;
	}

	private void loadKeys(DatabaseMetaData meta) throws SQLException {
		List<DBConstraintColumn> pk = new ArrayList<>();
		try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, name)) {
			Map<Integer, String> bySeq = new TreeMap<>();
			while (rs.next()) {
				bySeq.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
			}
			for (String col : bySeq.values()) {
				pk.add(new DBConstraintColumn(col, null));
				DBTableColumn column = findColumn(col);
				if (column != null) {
					column.setPrimaryKeyColumn(true);
				}
			}
		}
		primaryKeyColumns = pk.isEmpty() ? null : pk;

		List<DBConstraint> fks = new ArrayList<>();
		try (ResultSet rs = meta.getImportedKeys(catalog, schema, name)) {
			DBConstraint current = null;
			String currentKey = null;
			while (rs.next()) {
				String pkSchema = rs.getString("PKTABLE_SCHEM");
				String pkTable = rs.getString("PKTABLE_NAME");
				String key = rs.getString("FK_NAME") + "|" + qualify(pkSchema, pkTable);
				if (current == null || rs.getInt("KEY_SEQ") == 1 || !key.equals(currentKey)) {
					current = new DBConstraint(pkSchema, pkTable);
					currentKey = key;
					fks.add(current);
				}
				String col = rs.getString("FKCOLUMN_NAME");
				current.addColumn(new DBConstraintColumn(col, rs.getString("PKCOLUMN_NAME")));
				DBTableColumn column = findColumn(col);
				if (column != null) {
					column.addFkTable(current.getFkTableQualifiedName());
				}
			}
		}
		foreignKeys = fks;
	}

	private void loadIndexes(DatabaseMetaData meta) throws SQLException {
		Map<String, DBIndex> byName = new LinkedHashMap<>();
		try (ResultSet rs = meta.getIndexInfo(catalog, schema, name, false, true)) {
			while (rs.next()) {
				String indexName = rs.getString("INDEX_NAME");
				String col = rs.getString("COLUMN_NAME");
				if (indexName == null || col == null || rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic) {
					continue;
				}
				byName.computeIfAbsent(indexName, n -> new DBIndex(n, name))._columns.add(new DBIndexColumn(col));
			}
		}
		indexes = new ArrayList<>(byName.values());
	}

	private DBTableColumn findColumn(String columnName) {
		if (columns != null && columnName != null) {
			for (DBTableColumn column : columns) {
				if (column.getName().equalsIgnoreCase(columnName)) {
					return column;
				}
			}
		}
		return null;
	}

	/** The indexes, read now if they are not loaded yet. */
	List<DBIndex> getIndexes(DatabaseMetaData meta) throws SQLException {
		if (indexes == null) {
			if (isView()) {
				indexes = new ArrayList<>();
			} else {
				loadIndexes(meta);
			}
		}
		return indexes;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getUpperName() {
		return name.toUpperCase();
	}

	/** schema.name, or the name alone where the database has no schemas. */
	public String getQualifiedName() {
		return qualify(schema, name);
	}

	public String getRemarks() {
		return remarks;
	}

	/** The view's statement where the driver delivers it with the table list, else null. */
	public String getSql() {
		return sql;
	}

	public boolean isView() {
		return type != null && type.toUpperCase().contains("VIEW");
	}

	/** A table that CacheMgr created as a mapping onto the data of another namespace. */
	public boolean isTableLink() {
		return remarks != null && remarks.startsWith(MAPPED_TABLE_MARK);
	}

	/** A linked table of an external database (SQL gateway). */
	public boolean isExternal() {
		return external;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public long getExtentsize() {
		return extentsize;
	}

	public void setExtentsize(long extentsize) {
		this.extentsize = extentsize;
	}

	public long getRowcount() {
		return rowcount;
	}

	public void setRowcount(long rowcount) {
		this.rowcount = rowcount;
	}

	/** The columns in table order; empty while the details are not loaded. */
	public List<DBTableColumn> getColumns() {
		return columns == null ? Collections.emptyList() : columns;
	}

	/** The columns, read through the connection if they are not loaded yet. */
	public List<DBTableColumn> getColumns(Connection connection) throws SQLException {
		if (columns == null) {
			loadColumns(connection.getMetaData());
		}
		return columns;
	}

	/**
	 * Takes the InterSystems column details (%SQL_Manager.Fields: FIELD_NAME, DATATYPE, HIDDEN,
	 * SELECTIVITY) for the loaded columns. A null result set (no InterSystems server) only marks them loaded.
	 */
	@SneakyThrows
	public void loadColumnDetails(ResultSet rs) {
		if (rs != null) {
			try (rs) {
				Set<String> labels = labels(rs);
				while (rs.next()) {
					DBTableColumn column = findColumn(optString(rs, labels, "FIELD_NAME"));
					if (column != null) {
						String hidden = optString(rs, labels, "HIDDEN");
						column.setCacheDetails(optString(rs, labels, "DATATYPE"),
								hidden != null && ("1".equals(hidden.trim()) || "YES".equalsIgnoreCase(hidden.trim()) || "TRUE".equalsIgnoreCase(hidden.trim())),
								optString(rs, labels, "SELECTIVITY"));
					}
				}
			}
		}
		columnDetailsLoaded = true;
	}

	public boolean areColumnsDetailsLoaded() {
		return columnDetailsLoaded;
	}

	/** The primary key's columns in key order, or null if the table has no primary key. */
	public List<DBConstraintColumn> getPrimaryKeyColumns() {
		return primaryKeyColumns;
	}

	/** The foreign keys of this table; empty while the details are not loaded. */
	public List<DBConstraint> getForeignKeyConstraints() {
		return foreignKeys == null ? Collections.emptyList() : foreignKeys;
	}

	/** The foreign keys of this table that refer to the given table (named with or without schema). */
	public List<DBConstraint> getConstraintsForTable(String tableName) {
		List<DBConstraint> result = new ArrayList<>();
		for (DBConstraint constraint : getForeignKeyConstraints()) {
			if (constraint.refersTo(tableName)) {
				result.add(constraint);
			}
		}
		return result;
	}

	/** The indexes; empty while the details are not loaded. */
	public List<DBIndex> getIndexes() {
		return indexes == null ? Collections.emptyList() : indexes;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	public void setStorageName(String storageName) {
		this.storageName = storageName;
	}

	/** Whether the storage (type, globals and their sizes) has been read from the server. */
	public boolean hasStorageDetails() {
		return storageType != null;
	}

	public void addDataLocation(String global) {
		addLocation(dataLocations, global);
	}

	public void addIndexLocation(String global) {
		addLocation(indexLocations, global);
	}

	public void addIdLocation(String global) {
		addLocation(idLocations, global);
	}

	public void addStreamLocation(String global) {
		addLocation(streamLocations, global);
	}

	private static void addLocation(List<String> locations, String global) {
		if (global != null && !locations.contains(global)) {
			locations.add(global);
		}
	}

	public String getDataLocationAsString() {
		return String.join(", ", dataLocations);
	}

	public String getIndexLocationAsString() {
		return String.join(", ", indexLocations);
	}

	public String getIdLocationAsString() {
		return String.join(", ", idLocations);
	}

	public String getStreamLocationAsString() {
		return String.join(", ", streamLocations);
	}

	/** Adds the allocated and used MB of a data global; the table size counts the allocated MB. */
	public void addDataLocationSizes(double allocated, double used) {
		tblSize = addSize(tblSize, allocated);
	}

	public void addIndexLocationSizes(double allocated, double used) {
		idxSize = addSize(idxSize, allocated);
	}

	public void addIdLocationSizes(double allocated, double used) {
		idSize = addSize(idSize, allocated);
	}

	public void addStreamLocationSizes(double allocated, double used) {
		streamSize = addSize(streamSize, allocated);
	}

	/** A marker (negative) is replaced by the first size. */
	private static double addSize(double size, double allocated) {
		return (size < 0 ? 0 : size) + allocated;
	}

	private static long mb(double size) {
		return size < 0 ? (long) size : (long) Math.ceil(size);
	}

	/** Allocated MB of the data globals, or a marker (-1 not counted, -2 being counted, -3 error). */
	public long getTblSize() {
		return mb(tblSize);
	}

	public void setTblSize(int tblSize) {
		this.tblSize = tblSize;
	}

	/** Same as {@link #setTblSize(int)}: the table size is the data globals' allocated size. */
	public void setDataSizeAllocated(int size) {
		this.tblSize = size;
	}

	public long getIdxSize() {
		return mb(idxSize);
	}

	public void setIdxSize(int idxSize) {
		this.idxSize = idxSize;
	}

	public long getIdSize() {
		return mb(idSize);
	}

	public long getStreamSize() {
		return mb(streamSize);
	}
}
