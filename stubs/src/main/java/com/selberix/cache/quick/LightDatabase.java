// Stand-in for com.intersys.cache.quick.LightDatabase of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): the light binding connection over a JDBC connection of the Caché driver.
package com.selberix.cache.quick;

import com.selberix.cache.SysDatabase;
import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.SQLException;

public class LightDatabase extends SysDatabase {

    public LightDatabase(Connection connection) {
        super(connection);
    }

    /** The class of a table (schema.table or a table name). */
    public CacheClass getCacheClassByTableName(String tableName) throws CacheException {
        try {
            String[] t = CacheServer.table(getConnection(), tableName);
            if (t == null) {
                throw new CacheException("<TABLE DOES NOT EXIST> " + tableName);
            }
            return getCacheClass(t[0] + "." + t[1]);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
