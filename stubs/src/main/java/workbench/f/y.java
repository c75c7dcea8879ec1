// Stand-in for SQL Workbench/J's ResultInfo (obfuscated as workbench.f.y): the columns of a result and which of
// them form the key of its update table.
package workbench.f;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import workbench.db.ColumnIdentifier;
import workbench.db.DbMetadata;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.g;

public class y {

    final g[] cols;
    private final Class<?>[] kinds;
    TableIdentifier table;
    boolean pkComplete;

    y(ResultSetMetaData meta) throws SQLException {
        cols = new g[meta.getColumnCount()];
        for (int c = 1; c <= cols.length; c++) {
            cols[c - 1] = new g(meta.getColumnLabel(c), meta.getColumnType(c), meta.getColumnTypeName(c),
                    meta.getColumnClassName(c), meta.isNullable(c) != ResultSetMetaData.columnNoNulls,
                    meta.getColumnDisplaySize(c), meta.getScale(c), null);
        }
        kinds = new Class<?>[cols.length];
    }

    /** The class of the values a data store keeps for the column (LOBs and structured values as text). */
    Class<?> kind(int column) {
        if (kinds[column] == null) {
            g col = cols[column];
            if (col.type == Types.CLOB || col.type == Types.NCLOB || workbench.f.g.CONVERTED.contains(col.type)) {
                kinds[column] = String.class;
            } else if (col.type == Types.BLOB || col.type == Types.BINARY || col.type == Types.VARBINARY
                    || col.type == Types.LONGVARBINARY) {
                kinds[column] = byte[].class;
            } else {
                try {
                    kinds[column] = col.className == null ? Object.class : Class.forName(col.className);
                } catch (ClassNotFoundException | LinkageError e) {
                    kinds[column] = Object.class;
                }
            }
        }
        return kinds[column];
    }

    public ColumnIdentifier a(int column) {
        return cols[column];
    }

    /** The column with that name (case ignored), null if none. */
    public ColumnIdentifier a(String name) {
        for (g col : cols) {
            if (col.name.equalsIgnoreCase(name)) {
                return col;
            }
        }
        return null;
    }

    /** column name */
    public String h(int column) {
        return cols[column].name;
    }

    /** type name of the DBMS */
    public String i(int column) {
        return cols[column].dbmsType;
    }

    /** true if key columns are known */
    public boolean j() {
        for (g col : cols) {
            if (col.pk) {
                return true;
            }
        }
        return false;
    }

    /** column count */
    public int l() {
        return cols.length;
    }

    /**
     * Reads the primary key of the update table (or the key columns stored for it) and marks those columns;
     * nothing is read without an update table or connection.
     */
    public void a(WbConnection con) throws SQLException {
        if (table == null || con == null) {
            return;
        }
        DbMetadata meta = con.getMetadata();
        TableIdentifier found = meta.findTable(table);
        List<String> pk = meta.getPkColumns(found);
        if (pk.isEmpty()) {
            ColumnIdentifier[] mapped = u.a().get(found);
            if (mapped != null) {
                for (ColumnIdentifier col : mapped) {
                    pk.add(col.name);
                }
            }
        }
        int present = 0;
        for (g col : cols) {
            col.pk = pk.stream().anyMatch(col.name::equalsIgnoreCase);
            present += col.pk ? 1 : 0;
        }
        pkComplete = !pk.isEmpty() && present == pk.size();
    }

    void setKeyColumns(ColumnIdentifier[] keys) {
        for (g col : cols) {
            col.pk = false;
            for (ColumnIdentifier key : keys) {
                col.pk |= col.name.equalsIgnoreCase(key.name);
            }
        }
        pkComplete = keys.length > 0;
    }
}
