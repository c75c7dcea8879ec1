// Stand-in for com.intersys.cache.SysDatabase of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a binding connection with object access; an object of a table's class is a row, its id the _ROWID_.
package com.selberix.cache;

import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class SysDatabase extends Database {

    protected SysDatabase(Connection connection) {
        super(connection);
    }

    public CacheObject newCacheObject(String className) throws CacheException {
        return newCacheObject(className, null);
    }

    /** A new object, not yet saved. */
    public CacheObject newCacheObject(String className, String init) throws CacheException {
        // The init is ignored here, unlike Caché, which passes it to the new object's %OnNew.
        table(className);
        return new CacheObject(getCacheClass(className), null);
    }

    public CacheObject openCacheObject(String className, String id) throws CacheException {
        return openCacheObject(className, id, 0);
    }

    /**
     * Unlike Caché, where the concurrency sets the lock taken on the opened object, this stub
     * ignores it, as deleteObject also does.
     */
    public CacheObject openCacheObject(String className, String id, int concurrency) throws CacheException {
        if (!existsObject(className, new Id(id))) {
            throw new CacheException("<OBJECT NOT FOUND> " + className + " " + id);
        }
        return new CacheObject(getCacheClass(className), new Id(id));
    }

    public void deleteObject(String className, Id id) throws CacheException {
        deleteObject(className, id, 0);
    }

    public void deleteObject(String className, Id id, int concurrency) throws CacheException {
        try {
            CacheServer.exec(getConnection(), "DELETE FROM " + table(className) + " WHERE _ROWID_ = ?", id.toString());
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public boolean existsObject(String className, Id id) throws CacheException {
        try {
            return ((Number) CacheServer.value(getConnection(),
                    "SELECT COUNT(*) FROM " + table(className) + " WHERE _ROWID_ = ?", id.toString())).longValue() > 0;
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
