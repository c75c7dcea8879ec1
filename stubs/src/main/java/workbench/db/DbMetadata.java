// Stand-in for SQL Workbench/J's workbench.db.DbMetadata: table, column and procedure information from the
// connection's java.sql.DatabaseMetaData.
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public class DbMetadata {

    private static final Set<String> DATA_TYPES = Set.of("TABLE", "VIEW", "SYSTEM TABLE", "SYSTEM VIEW",
            "GLOBAL TEMPORARY", "LOCAL TEMPORARY", "ALIAS", "SYNONYM", "MATERIALIZED VIEW", "BASE TABLE");

    private final WbConnection connection;
    private DbSettings settings;

    DbMetadata(WbConnection connection) {
        this.connection = connection;
    }

    public DatabaseMetaData getJdbcMetaData() throws SQLException {
        return connection.getSqlConnection().getMetaData();
    }

    public synchronized DbSettings getDbSettings() throws SQLException {
        if (settings == null) {
            settings = new DbSettings(getJdbcMetaData());
        }
        return settings;
    }

    public ProcedureReader getProcedureReader() {
        return new ProcedureReader(connection);
    }

    public boolean objectTypeCanContainData(String type) {
        return DATA_TYPES.contains(type.toUpperCase(Locale.ROOT));
    }

    /**
     * Finds the table as written, else in the case the database stores names in.
     *
     * @return the table with its names as stored
     * @throws SQLException if there is no such table
     */
    public TableIdentifier findTable(TableIdentifier table) throws SQLException {
        DatabaseMetaData meta = getJdbcMetaData();
        for (int pass = 0; pass < 2; pass++) {
            String schema = pass == 0 ? table.getSchema() : storedCase(meta, table.getSchema());
            String name = pass == 0 ? table.d() : storedCase(meta, table.d());
            try (ResultSet rs = meta.getTables(connection.getCurrentCatalog(), escape(meta, schema), escape(meta, name), null)) {
                if (rs.next()) {
                    return new TableIdentifier(rs.getString(2), rs.getString(3), rs.getString(4));
                }
            }
        }
        throw new SQLException("Table " + table + " not found");
    }

    /** The columns of a table found with {@link #findTable}, in their order. */
    public List<ColumnIdentifier> getColumns(TableIdentifier table) throws SQLException {
        DatabaseMetaData meta = getJdbcMetaData();
        List<ColumnIdentifier> columns = new ArrayList<>();
        try (ResultSet rs = meta.getColumns(connection.getCurrentCatalog(), escape(meta, table.getSchema()),
                escape(meta, table.d()), "%")) {
            while (rs.next()) {
                ColumnIdentifier column = new ColumnIdentifier(rs.getString(4), rs.getInt(5), rs.getString(6), null,
                        rs.getInt(11) != DatabaseMetaData.columnNoNulls, rs.getInt(7), rs.getInt(9), rs.getString(12));
                column.defaultValue = rs.getString(13);
                columns.add(column);
            }
        }
        return columns;
    }

    /** The primary key columns of a table found with {@link #findTable}, in key order. */
    public List<String> getPkColumns(TableIdentifier table) throws SQLException {
        TreeMap<Integer, String> keys = new TreeMap<>();
        try (ResultSet rs = getJdbcMetaData().getPrimaryKeys(connection.getCurrentCatalog(), table.getSchema(), table.d())) {
            while (rs.next()) {
                keys.put(rs.getInt(5), rs.getString(4));
            }
        }
        return new ArrayList<>(keys.values());
    }

    private static String storedCase(DatabaseMetaData meta, String name) throws SQLException {
        if (name == null) {
            return null;
        }
        if (meta.storesUpperCaseIdentifiers()) {
            return name.toUpperCase(Locale.ROOT);
        }
        return meta.storesLowerCaseIdentifiers() ? name.toLowerCase(Locale.ROOT) : name;
    }

    private static String escape(DatabaseMetaData meta, String name) throws SQLException {
        String esc = meta.getSearchStringEscape();
        if (name == null || esc == null || esc.isEmpty()) {
            return name;
        }
        return name.replace(esc, esc + esc).replace("_", esc + "_").replace("%", esc + "%");
    }
}
