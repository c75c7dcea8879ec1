// Stand-in for com.intersys.classes.Dictionary.PropertyDefinition (%Dictionary.PropertyDefinition) of the
// InterSystems Caché Java binding (com.intersys renamed com.selberix): a property of a table's class, i.e. a column.
package com.selberix.classes.Dictionary;

import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;

import java.sql.Connection;

public class PropertyDefinition {

    private final Connection connection;

    private final String[] table;

    private final String name;

    private String description;

    PropertyDefinition(Connection connection, String[] table, String name) {
        this.connection = connection;
        this.table = table;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Not set: the column is named as the property. */
    public String getSqlFieldName() {
        return null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void _save() throws CacheException {
        ClassDefinition.comment(connection, "COLUMN " + CacheServer.q(table[0]) + "." + CacheServer.q(table[1]) + "."
                + CacheServer.q(name), description);
    }
}
