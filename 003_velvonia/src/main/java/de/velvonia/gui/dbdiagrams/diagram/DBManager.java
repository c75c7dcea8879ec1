/*
 * Loads table metadata from the connection's database metadata on the first request for a
 * "schema.table" name and caches it, so later calls return the stored object.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class DBManager {
	
	protected Connection _connection;
	
	private String _namespace;
	
	private Map tableMap;
	
	public static DBManager CreateDBManager(final Connection conn,final String namespace)
	{
		DBManager mgr = new DBManager();
    	mgr._connection = conn;
    	mgr._namespace = namespace;
    	return mgr;
    	
	}
	
	public DBManager()
	{
		tableMap = new HashMap();
	}
	public DBTable getTable(String table)
	{
		try {
			if (tableMap.containsKey(table)){
				return (DBTable) tableMap.get(table);
			}
			else
			{
				// The name needs a dot, or s[1] fails and that error is rethrown; "a.b.c" uses
				// only "a" and "b".
				String[] s = table.split("\\.");
				DBTable t = DBTable.getDBTable(_connection.getMetaData(), _namespace, s[0], s[1],true);
				// Null results are not cached, so a missing table is looked up again on each call.
				if(t!=null) tableMap.put(table, t);
				return t;
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
		
	}

	// Rethrows the original exception unchanged, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
