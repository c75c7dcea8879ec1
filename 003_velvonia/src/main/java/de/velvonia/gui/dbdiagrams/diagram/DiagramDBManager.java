/*
 * Resolves diagram table names to DBTable objects for one connection and namespace, and keeps each
 * table it finds so later lookups for the same name reuse it.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.metaengine.schema.DBTable;

import java.util.HashMap;
import java.util.Map;

public class DiagramDBManager {

    protected IConnectionDetail _connection;
    private String _namespace;
    private Map tableMap = new HashMap();

    public static DiagramDBManager CreateDBManager(IConnectionDetail connection, String namespace)
    {
        DiagramDBManager dbm = new DiagramDBManager();
        dbm._connection = connection;
        dbm._namespace = namespace;

        return dbm;
    }

    public DBTable getTable(String name){
        if (tableMap.containsKey(name))
            return (DBTable)tableMap.get(name); //Table Cache

        // The name must contain a dot, and its first two dot-separated parts go to
        // DBTable.getDBTable. A null result is not cached, so that name is looked up again on the
        // next call.
        String[] tabNames = name.split("\\."); //e.g. ClassMethod.Hastoken
        DBTable tab = DBTable.getDBTable(_connection, _namespace, tabNames[0], tabNames[1], true);

        if (tab != null)
            tableMap.put(name, tab);
        return tab;
    }
}
