// Stand-in for com.intersys.cache.jbind.JBindDatabase of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): the binding connection over a JDBC connection of the Caché driver.
package com.selberix.cache.jbind;

import com.selberix.cache.SysDatabase;
import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;

import java.sql.Connection;

public class JBindDatabase extends SysDatabase {

    private JBindDatabase(Connection connection) {
        super(connection);
    }

    public static Database getDatabase(Connection con) throws CacheException {
        return new JBindDatabase(JDBCAdapter.getCacheConnection(con));
    }
}
