// Stand-in for com.intersys.classes.Dictionary.ClassDefinition (%Dictionary.ClassDefinition) of the InterSystems
// Caché Java binding (com.intersys renamed com.selberix): the class of a table, derived from the table: its
// description is the table's comment, its properties are the columns, its storage is the table's H2 storage
// and data global.
package com.selberix.classes.Dictionary;

import com.selberix.classes.RelationshipObject;
import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClassDefinition {

    private final Connection connection;

    /** schema, table, comment, storage type */
    private final String[] table;

    private String description;

    private ClassDefinition(Connection connection, String[] table) {
        this.connection = connection;
        this.table = table;
        this.description = table[2];
    }

    public static ClassDefinition _open(Database db, Id id) throws CacheException {
        try {
            String[] t = CacheServer.table(db.getConnection(), id.toString());
            if (t == null) {
                throw new CacheException("<CLASS DOES NOT EXIST> " + id);
            }
            return new ClassDefinition(db.getConnection(), t);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public RelationshipObject getProperties() throws CacheException {
        try {
            List<PropertyDefinition> properties = new ArrayList<>();
            for (String column : CacheServer.columns(connection, table[0], table[1])) {
                properties.add(new PropertyDefinition(connection, table, column));
            }
            return new RelationshipObject(properties);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public RelationshipObject getStorages() throws CacheException {
        try {
            return new RelationshipObject(List.of(new StorageDefinition(connection, table)));
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Only the description is written, as the table's comment, unlike Caché, whose save of a class
     * definition also saves its changed properties and storages; here each of those must be saved
     * by itself.
     */
    public void _save() throws CacheException {
        comment(connection, "TABLE " + CacheServer.q(table[0]) + "." + CacheServer.q(table[1]), description);
    }

    public void save() throws CacheException {
        _save();
    }

    static void comment(Connection connection, String target, String text) throws CacheException {
        try {
            CacheServer.exec(connection, "COMMENT ON " + target + " IS "
                    + (text == null ? "NULL" : "'" + text.replace("'", "''") + "'"));
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }
}
