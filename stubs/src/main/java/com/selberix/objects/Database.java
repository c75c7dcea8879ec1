// Stand-in for com.intersys.objects.Database of the InterSystems Caché Java binding (cachedb.jar, com.intersys
// renamed com.selberix): a binding connection to the Caché server stand-in (com.selberix.jdbc.CacheServer) for class
// methods, classes and objects.
package com.selberix.objects;

import com.selberix.cache.CacheObject;
import com.selberix.cache.Dataholder;
import com.selberix.jdbc.CacheServer;
import com.selberix.objects.reflect.CacheClass;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class Database {

    private final Connection connection;

    protected Database(Connection connection) {
        this.connection = connection;
    }

    /** The JDBC connection to the server. */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Releases the binding. It was made over a JDBC connection that whoever opened it keeps using and closes: that
     * connection stays open.
     */
    public void close() throws CacheException {
    }

    public boolean isLowLevelConnectionClosed() {
        try {
            return connection.isClosed();
        } catch (SQLException e) {
            return true;
        }
    }

    public Statement createStatement() throws SQLException {
        return connection.createStatement();
    }

    public CacheClass getCacheClass(String className) throws CacheException {
        return new CacheClass(connection, className);
    }

    /**
     * What the server is: H2 behind this stand-in. Its object version is that of the Caché whose class queries and
     * procedures it answers (2018.1, the last Caché), for the program chooses its calls by that version.
     */
    public ObjectServerInfo getServerInfo() throws CacheException {
        try {
            DatabaseMetaData md = connection.getMetaData();
            ObjectServerInfo info = new ObjectServerInfo();
            info.cacheSystemVersion = "Caché stand-in on " + md.getDatabaseProductName() + " "
                    + md.getDatabaseProductVersion();
            info.cacheObjectVersion = "Caché Objects Version 2018.1 (" + info.cacheSystemVersion + ")";
            info.processNumber = ((Number) CacheServer.value(connection, "SELECT SESSION_ID()")).intValue();
            info.isUnicode = true;
            info.clientVersionSupported = true;
            info.connectionInfo = md.getURL();
            info.namespace = connection.getCatalog();
            return info;
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public Dataholder runClassMethod(String className, String method, Dataholder[] args, int flags)
            throws CacheException {
        return runClassMethod(className, method, new int[0], args, flags)[0];
    }

    /** Returns the method's value, then the arguments at the 1-based positions in refs as the method left them. */
    public Dataholder[] runClassMethod(String className, String method, int[] refs, Dataholder[] args, int flags)
            throws CacheException {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] == null ? null : args[i].getObject();
        }
        int[] byRef = refs == null ? new int[0] : refs;
        Dataholder[] res = new Dataholder[byRef.length + 1];
        try {
            res[0] = new Dataholder(CacheServer.classMethod(connection, className, method, values));
        } catch (SQLException e) {
            throw new CacheException(e);
        }
        for (int i = 0; i < byRef.length; i++) {
            res[i + 1] = new Dataholder(byRef[i] > 0 ? values[byRef[i] - 1] : null);
        }
        return res;
    }

    /** Throws the error of a %Status that is not OK. */
    public void parseStatus(Dataholder status) throws CacheException {
        String s = status == null ? null : status.getString();
        if (s != null && s.startsWith("0")) {
            throw new CacheException(s);
        }
    }

    public Utilities utilities() {
        return new Utilities(connection);
    }

    public Iterator openByQuery(String className, String condition) throws CacheException {
        return openByQuery(className, condition, new Object[0]);
    }

    /** The objects (rows) of a table's class that meet an SQL condition. */
    public Iterator openByQuery(String className, String condition, Object[] args) throws CacheException {
        List<Object> objects = new ArrayList<>();
        try (ResultSet rs = CacheServer.select(connection,
                "SELECT _ROWID_ FROM " + table(className) + " WHERE " + condition, args)) {
            while (rs.next()) {
                objects.add(new CacheObject(getCacheClass(className), new Id(rs.getString(1))).newJavaInstance());
            }
        } catch (SQLException e) {
            throw new CacheException(e);
        }
        return objects.iterator();
    }

    /** The objects of this binding carry no field values: creating or saving them writes nothing. */
    public void createObjects(String className, Collection objects) throws CacheException {
        table(className);
    }

    public void saveObjects(String className, Collection objects) throws CacheException {
        table(className);
    }

    /** The quoted name of the table of a class. */
    protected String table(String className) throws CacheException {
        try {
            return CacheServer.tableName(connection, className);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
