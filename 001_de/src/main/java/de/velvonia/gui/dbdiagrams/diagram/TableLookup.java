/*
 * Resolves qualified table names to DBTable metadata over one JDBC connection and catalog, caching
 * each table it finds under the exact name string.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TableLookup {
	protected Connection connection;
	private String catalog;
	private Map cache = new HashMap();
	
	public static TableLookup create(Connection connection, String catalog) {
		TableLookup result = new TableLookup();
		result.connection = connection;
		result.catalog = catalog;
		return result;
	}
	
	/**
	 * The name must contain a dot. For public.orders the schema is public and the table is orders,
	 * and any part after a second dot is ignored. A name without a dot leaves the split array too
	 * short. Null results are not cached, so a missing table is looked up again on every call.
	 */
	public  DBTable getTable(String name) throws SQLException {
		if (this.cache.containsKey(name)){
			return (DBTable)this.cache.get(name);
		}else{
			String[] schemaTableName = name.split("\\.");
			DBTable result = DBTable.getDBTable(this.connection.getMetaData(), this.catalog, schemaTableName[0], schemaTableName[1], true);
			if (null != result) this.cache.put(name, result);
			return result;
		}
	}
}
