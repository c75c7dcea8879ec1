// Stand-in for com.intersys.cache.jdbcutil.JDBCAdapter of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): finds the Caché connection behind a JDBC connection.
package com.selberix.cache.jdbcutil;

import com.selberix.jdbc.CacheConnection;
import com.selberix.objects.CacheException;

import java.sql.Connection;

public final class JDBCAdapter {

    private JDBCAdapter() {
    }

    public static CacheConnection getCacheConnection(Connection con) throws CacheException {
        if (con instanceof CacheConnection) {
            return (CacheConnection) con;
        }
        throw new CacheException("not a connection of the Caché driver: " + con);
    }
}
