// Stand-in for com.intersys.objects.reflect.CacheClass of the InterSystems Caché Java binding (com.intersys renamed
// com.selberix): a class of the server; the class of a table has the table's columns as its fields.
package com.selberix.objects.reflect;

import com.selberix.cache.CacheObject;
import com.selberix.classes.Persistent;
import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.Id;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CacheClass {

    final Connection connection;

    private final String name;

    public CacheClass(Connection connection, String name) {
        this.connection = connection;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CacheField[] getFields() throws CacheException {
        try {
            String[] t = CacheServer.table(connection, name);
            List<CacheField> fields = new ArrayList<>();
            if (t != null) {
                for (String column : CacheServer.columns(connection, t[0], t[1])) {
                    fields.add(new CacheField(column));
                }
            }
            return fields.toArray(new CacheField[0]);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    /** H2 keeps no methods of a class. */
    public CacheMethod[] getMethods() {
        return new CacheMethod[0];
    }

    /** H2 keeps no class queries of a class. */
    public CacheQueryDefinition[] getQueries() {
        return new CacheQueryDefinition[0];
    }

    /** A method by name; the server finds it when it is invoked. */
    public CacheMethod getMethod(String methodName) {
        return new CacheMethod(this, methodName);
    }

    public Persistent openObject(Id id) {
        return new Persistent(new CacheObject(this, id));
    }
}
