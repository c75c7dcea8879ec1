// Stand-in for com.intersys.classes.Dictionary.StorageDefinition (%Dictionary.StorageDefinition) of the InterSystems
// Caché Java binding (com.intersys renamed com.selberix): the storage of a table's class, named by its H2 storage
// type, its rows in the table's data global (see CacheServer.GLOBALS). Saved with its data in another namespace's
// global (an extended reference ^|"NS"|global, as a mapped table has it), the table shows that namespace's rows.
package com.selberix.classes.Dictionary;

import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;

import java.sql.Connection;
import java.sql.SQLException;

public class StorageDefinition {

    private final Connection connection;

    /** schema, table, comment, storage type */
    private final String[] table;

    private final String name;

    private String dataLocation;

    private String idLocation;

    private String indexLocation;

    private String streamLocation;

    StorageDefinition(Connection connection, String[] table) throws SQLException {
        this.connection = connection;
        this.table = table;
        this.name = table[3];
        String global = "^" + CacheServer.global(connection, table[0], table[1]);
        dataLocation = global + "D";
        idLocation = global + "D";
        indexLocation = global + "I";
        streamLocation = global + "S";
    }

    public String getName() {
        return name;
    }

    public String getDataLocation() {
        return dataLocation;
    }

    public void setDataLocation(String dataLocation) {
        this.dataLocation = dataLocation;
    }

    public String getIdLocation() {
        return idLocation;
    }

    public void setIdLocation(String idLocation) {
        this.idLocation = idLocation;
    }

    public String getIndexLocation() {
        return indexLocation;
    }

    public void setIndexLocation(String indexLocation) {
        this.indexLocation = indexLocation;
    }

    public String getStreamLocation() {
        return streamLocation;
    }

    public void setStreamLocation(String streamLocation) {
        this.streamLocation = streamLocation;
    }

    public void save() throws CacheException {
        try {
            CacheServer.mapTable(connection, table[0], table[1], dataLocation);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
