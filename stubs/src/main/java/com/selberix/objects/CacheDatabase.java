// Stand-in for com.intersys.objects.CacheDatabase of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): the factory of binding connections.
package com.selberix.objects;

import com.selberix.cache.jdbcutil.JDBCAdapter;
import com.selberix.cache.quick.LightDatabase;

import java.sql.Connection;

public final class CacheDatabase {

    private CacheDatabase() {
    }

    public static Database getLightDatabase(Connection con) throws CacheException {
        return new LightDatabase(JDBCAdapter.getCacheConnection(con));
    }
}
