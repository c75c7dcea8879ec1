/*
 * Holds one namespace's name, its flags and the schema and table metadata read from its database.
 * setSchemas fills the schemas, and initTableList then stores the flat table list and hands each
 * schema its own tables. getTables and getViews split the flat list by isView.
 */
package de.ixdb.cachemonitor.config;

import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A namespace of a server (the catalog of a JDBC database) with its cached schemas and tables.
 */
public class Namespace implements Serializable {

	private static final long serialVersionUID = 1L;

	private String namespaceName;
	private boolean available = true;
	private boolean remote;
	private List<DBSchema> schemas;
	private List<DBTable> tables;
	/**
	 * This field is transient, so it is not written when the namespace is serialized.
	 */
	private transient String filename;

	public String getNamespaceName() {
		return namespaceName;
	}

	public void setNamespaceName(String namespaceName) {
		this.namespaceName = namespaceName;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isRemote() {
		return remote;
	}

	public void setRemote(boolean remote) {
		this.remote = remote;
	}

	public List<DBSchema> getSchemas() {
		return schemas;
	}

	/** Sets the schemas; null forgets the schemas and the tables, so that both are read again. */
	public void setSchemas(List<DBSchema> schemas) {
		this.schemas = schemas;
		if (schemas == null) {
			tables = null;
		}
	}

	public DBSchema getSchema(String name) {
		if (schemas != null) {
			for (DBSchema schema : schemas) {
				// Names compare ignoring case and the first match wins; the result is null when no
				// schemas are loaded or none matches.
				if (schema.getName().equalsIgnoreCase(name)) {
					return schema;
				}
			}
		}
		return null;
	}

	/** Takes the tables and views read from the database, keyed by their qualified name. */
	public void initTableList(Map<String, DBTable> tableMap) {
		// Every table of the map is kept, including those whose schema is not in the schema list;
		// those tables are reachable only through getTables and getViews. Call this after
		// setSchemas, since schemas set later get no tables.
		tables = new ArrayList<>(tableMap.values());
		if (schemas != null) {
			for (DBSchema schema : schemas) {
				List<DBTable> own = new ArrayList<>();
				for (DBTable table : tables) {
					if (schema.getName().equalsIgnoreCase(table.getSchema())) {
						own.add(table);
					}
				}
				schema.setTables(own);
			}
		}
	}

	public boolean areTablesLoaded() {
		// This is true after initTableList even when the map was empty, and false again after
		// setSchemas(null).
		return tables != null;
	}

	public List<DBTable> getTables() {
		return select(false);
	}

	public List<DBTable> getViews() {
		return select(true);
	}

	private List<DBTable> select(boolean views) {
		// Returns a new list on each call. When tables are not loaded the list is empty, and only
		// areTablesLoaded tells that apart from a namespace with no tables.
		List<DBTable> result = new ArrayList<>();
		if (tables != null) {
			for (DBTable table : tables) {
				if (table.isView() == views) {
					result.add(table);
				}
			}
		}
		return result;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	@Override
	public String toString() {
		return namespaceName;
	}
}
