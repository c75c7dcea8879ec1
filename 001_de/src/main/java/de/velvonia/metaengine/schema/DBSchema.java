package de.velvonia.metaengine.schema;

import de.ixdb.cachemonitor.config.Server;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;

/**
 * An SQL schema of a namespace with its tables and views once they are loaded.
 * Kept in the namespace cache, hence Serializable.
 */
public class DBSchema implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	/** The JDBC catalog of the namespace, null where the database has none. */
	private final String catalog;
	private List<DBTable> tables;

	private DBSchema(String name, String catalog) {
		this.name = name;
		this.catalog = catalog;
	}

	/**
	 * Reads the schemas of a namespace. %-schemas stay out unless the server shows system objects
	 * or the namespace is a %-namespace itself.
	 */
	@SneakyThrows
	public static List<DBSchema> getSchemaList(Server server, Connection connection, String namespace) {
		DatabaseMetaData meta = connection.getMetaData();
		String catalog = DBTable.catalogFor(meta, namespace);
		List<DBSchema> schemas = new ArrayList<>();
		try (ResultSet rs = meta.getSchemas()) {
			while (rs.next()) {
				String schemaName = rs.getString(1);
				if (!isHiddenSystemSchema(server, namespace, schemaName)) {
					schemas.add(new DBSchema(schemaName, catalog));
				}
			}
		}
		return schemas;
	}

	/** Whether a schema is a system schema (%...) that the server's settings hide in this namespace. */
	static boolean isHiddenSystemSchema(Server server, String namespace, String schemaName) {
		return namespace != null && !namespace.startsWith("%") && !server.isShowSystemsObjects()
				&& schemaName != null && schemaName.startsWith("%");
	}

	public String getName() {
		return name;
	}

	public String getUpperName() {
		return name.toUpperCase();
	}

	public boolean hasTablesLoaded() {
		return tables != null;
	}

	/** The tables and views of the schema, null while they are not loaded. */
	public List<DBTable> getTables() {
		return tables;
	}

	public void setTables(List<DBTable> tables) {
		this.tables = tables;
	}

	/** The table or view of the given name (exact name first, then ignoring case), or null. */
	public DBTable getTable(String tableName) {
		if (tables == null) {
			return null;
		}
		for (DBTable table : tables) {
			if (table.getName().equals(tableName)) {
				return table;
			}
		}
		for (DBTable table : tables) {
			if (table.getName().equalsIgnoreCase(tableName)) {
				return table;
			}
		}
		return null;
	}

	/** The indexes of all tables of the schema; tables and indexes not loaded yet are read through the connection. */
	@SneakyThrows
	public List<DBIndex> getIndexes(Connection connection) {
		DatabaseMetaData meta = connection.getMetaData();
		List<DBTable> list = tables;
		if (list == null) {
			list = new ArrayList<>();
			for (DBTable table : DBTable.readTables(meta, catalog, name, null, DBTable.tableTypes(meta, true))) {
				if (name.equals(table.getSchema())) {
					list.add(table);
				}
			}
		}
		List<DBIndex> indexes = new ArrayList<>();
		for (DBTable table : list) {
			indexes.addAll(table.getIndexes(meta));
		}
		return indexes;
	}

	/** The stored procedures of a schema, keyed by their upper-case name. */
	@SneakyThrows
	public Map<String, DBStoredPrecedure> getStoredPrecedures(Connection connection, String namespace, String schemaName) {
		DatabaseMetaData meta = connection.getMetaData();
		Map<String, DBStoredPrecedure> procedures = new TreeMap<>();
		try (ResultSet rs = meta.getProcedures(DBTable.catalogFor(meta, namespace), schemaName, "%")) {
			while (rs.next()) {
				String procName = rs.getString("PROCEDURE_NAME");
				procedures.put(procName.toUpperCase(), new DBStoredPrecedure(procName));
			}
		}
		return procedures;
	}
}
