// Stand-in for com.intersys.objects.CacheQuery of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): runs a class query of the Caché server stand-in by its SQL procedure name (class_query).
package com.selberix.objects;

import com.selberix.jdbc.CacheServer;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CacheQuery {

    private final Database db;

    private final String name;

    public CacheQuery(Database db, String className, String queryName) {
        this(db, className + "_" + queryName, 0, 0);
    }

    /** A query by its SQL procedure name; the counts of its arguments and columns are not needed here. */
    public CacheQuery(Database db, String sqlName, int arguments, int columns) {
        this.db = db;
        this.name = sqlName;
    }

    public ResultSet execute(Object... args) throws CacheException {
        try {
            return CacheServer.query(db.getConnection(), name, args);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
