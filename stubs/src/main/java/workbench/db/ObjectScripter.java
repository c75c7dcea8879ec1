// Stand-in for SQL Workbench/J's workbench.db.ObjectScripter: the SQL source of tables (CREATE TABLE from the JDBC
// metadata), DummySelect and DummyInsert objects.
package workbench.db;

import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import workbench.util.ai;

public class ObjectScripter {

    private final List<?> objects;
    private final WbConnection connection;

    public ObjectScripter(List<?> objects, WbConnection connection) {
        this.objects = objects;
        this.connection = connection;
    }

    /** The script of all objects. */
    public String d() throws SQLException {
        StringBuilder script = new StringBuilder();
        // In this stub, any other kind of object adds only the blank-line separator, whereas SQL
        // Workbench/J's ObjectScripter also writes scripts for views, procedures, sequences and
        // other object types.
        for (Object o : objects) {
            if (o instanceof TableIdentifier) {
                script.append(createTable((TableIdentifier) o));
            } else if (o instanceof DummySelect) {
                script.append(((DummySelect) o).a(connection));
            } else if (o instanceof DummyInsert) {
                script.append(((DummyInsert) o).a(connection));
            }
            script.append("\n\n");
        }
        return script.toString();
    }

    /**
     * This stub's CREATE TABLE has only columns, defaults, NOT NULL and the primary key, while SQL
     * Workbench/J's table source also includes indexes, foreign keys and other constraints.
     */
    private String createTable(TableIdentifier table) throws SQLException {
        DbMetadata meta = connection.getMetadata();
        TableIdentifier found = meta.findTable(table);
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(found.getQualifiedName()).append("\n(\n");
        String sep = "";
        for (ColumnIdentifier col : meta.getColumns(found)) {
            sql.append(sep).append("   ").append(ai.a(col.name, true)).append(' ').append(typeOf(col));
            if (col.defaultValue != null) {
                sql.append(" DEFAULT ").append(col.defaultValue);
            }
            if (!col.nullable) {
                sql.append(" NOT NULL");
            }
            sep = ",\n";
        }
        List<String> pk = meta.getPkColumns(found);
        if (!pk.isEmpty()) {
            sql.append(sep).append("   PRIMARY KEY (");
            for (int k = 0; k < pk.size(); k++) {
                sql.append(k > 0 ? ", " : "").append(ai.a(pk.get(k), true));
            }
            sql.append(')');
        }
        return sql.append("\n);").toString();
    }

    private static String typeOf(ColumnIdentifier col) {
        switch (col.type) {
            case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR:
            case Types.BINARY: case Types.VARBINARY:
                return col.size > 0 && col.size < Integer.MAX_VALUE ? col.dbmsType + "(" + col.size + ")" : col.dbmsType;
            case Types.DECIMAL: case Types.NUMERIC:
                return col.size > 0 ? col.dbmsType + "(" + col.size + "," + col.digits + ")" : col.dbmsType;
            default:
                return col.dbmsType;
        }
    }
}
