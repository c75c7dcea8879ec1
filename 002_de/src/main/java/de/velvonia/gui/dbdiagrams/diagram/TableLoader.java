/*
 * Loads table metadata through a JDBC connection for one schema and caches each table under the
 * name it was asked for.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.db.metadata.DbTable;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class TableLoader {
    protected Connection connection;
    private String schema;
    private Map tableCache = new HashMap();
    
    public static TableLoader create(Connection connection, String schema) { 
        final TableLoader tl = new TableLoader();
        tl.connection = connection;
        tl.schema = schema;
        return tl;
    }

    public DbTable loadTable(String tableName){
        // A cache hit skips the database, and entries stay for the loader's lifetime.
        if(tableCache.containsKey(tableName)) return (DbTable)tableCache.get(tableName);
        // Names must be qualified: "a.b" passes "a" and "b" to DbTable.load, and a name without a
        // dot throws ArrayIndexOutOfBoundsException. A null result is not cached, so the next call
        // tries again.
        String[] params = tableName.split("\\.");
        DbTable table = DbTable.load(connection, schema, params[0], params[1], true);
        if(table != null) tableCache.put(tableName, table);
        return table;
    }

}
