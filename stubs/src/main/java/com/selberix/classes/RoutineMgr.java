// Stand-in for com.intersys.classes.RoutineMgr (%Library.RoutineMgr) of the InterSystems Caché Java binding
// (com.intersys renamed com.selberix): the code of a routine; the routines here are the database's own functions.
package com.selberix.classes;

import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.CacheReader;
import com.selberix.objects.Database;

import java.sql.SQLException;

public class RoutineMgr {

    private final String code;

    public RoutineMgr(Database db, String name) throws CacheException {
        try {
            String source = CacheServer.routine(db.getConnection(), name);
            code = source == null ? "" : source;
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public CacheReader getCodeIn() {
        return new CacheReader(code);
    }
}
