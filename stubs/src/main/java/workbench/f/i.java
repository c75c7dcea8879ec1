// Stand-in for SQL Workbench/J's DataStore (obfuscated as workbench.f.i): holds the rows of a ResultSet, keeps the
// edits (new, changed, deleted rows) and writes them to the update table.
package workbench.f;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;

import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.gui.components.D;
import workbench.interfaces.JobErrorHandler;
import workbench.util.ai;

public class i {

    /** Classes whose values {@link #convert} makes from text. */
    static final Set<String> TEXT_CONVERTIBLE = Set.of("java.lang.String", "java.lang.Integer", "java.lang.Long",
            "java.lang.Short", "java.lang.Byte", "java.math.BigDecimal", "java.math.BigInteger", "java.lang.Double",
            "java.lang.Float", "java.lang.Boolean", "java.sql.Date", "java.sql.Time", "java.sql.Timestamp", "[B");

    final q info;
    final List<RowData> rows = Collections.synchronizedList(new ArrayList<>());
    private final List<RowData> deleted = new ArrayList<>();
    private final A monitor;
    private final int maxRows;
    private final WbConnection connection;
    private String sql;
    private volatile boolean cancelled;
    private ResultSet pending;
    /** the table model showing this store, told about changes made here */
    public D view;

    /**
     * @param read true to read the rows now, else later with {@link #a(ResultSet)}
     * @param maxRows rows read at a time, 0 = all
     */
    public i(ResultSet rs, boolean read, A monitor, int maxRows, WbConnection connection) throws SQLException {
        this.info = new q(rs.getMetaData());
        this.monitor = monitor;
        this.maxRows = maxRows;
        this.connection = connection;
        if (read) {
            a(rs);
        }
    }

    public i(ResultSet rs, boolean read, A monitor) throws SQLException {
        this(rs, read, monitor, 0, null);
    }

    public i(ResultSet rs, boolean read, int maxRows) throws SQLException {
        this(rs, read, null, maxRows, null);
    }

    /** Reads the rows of the result set (up to the row limit; the rest stays for {@link #readMore}). */
    public void a(ResultSet rs) throws SQLException {
        int read = 0;
        while (!cancelled && (maxRows <= 0 || read < maxRows) && rs.next()) {
            rows.add(new RowData(row(rs, info), false));
            read++;
            if (monitor != null && read % 100 == 0) {
                monitor.a(rows.size(), -1);
            }
        }
        if (monitor != null) {
            monitor.a(rows.size(), -1);
        }
        pending = maxRows > 0 && read == maxRows ? rs : null;
    }

    /** Reads the next rows of a result that stopped at the row limit. */
    public void readMore() throws SQLException {
        if (pending != null) {
            int from = rows.size();
            a(pending);
            if (view != null && rows.size() > from) {
                view.fireTableRowsInserted(from, rows.size() - 1);
            }
        }
    }

    /** The values of the current row of the result set. */
    public static Object[] row(ResultSet rs, y info) throws SQLException {
        Object[] values = new Object[info.l()];
        for (int c = 0; c < values.length; c++) {
            Class<?> kind = info.kind(c);
            values[c] = kind == String.class ? rs.getString(c + 1) : kind == byte[].class ? rs.getBytes(c + 1) : rs.getObject(c + 1);
        }
        return values;
    }

    /** The class of the values this store keeps for the column. */
    public Class<?> valueClass(int column) {
        return info.kind(column);
    }

    /** Stops reading rows. */
    public void E() {
        cancelled = true;
    }

    public y R() {
        return info;
    }

    /** Reads the key columns of the update table. */
    public void T() throws SQLException {
        info.a(connection);
    }

    /** Uses these columns as the key. */
    public void a(ColumnIdentifier[] keys) {
        info.setKeyColumns(keys);
    }

    /** true if key columns are known */
    public boolean a_() {
        return info.j();
    }

    /** Sets the table that edits are written to. */
    public void b(TableIdentifier table) {
        info.table = table;
    }

    public TableIdentifier p() {
        return info.table;
    }

    /** Sets the SQL that produced the rows. */
    public void c(String statement) {
        sql = statement;
    }

    public String z() {
        return sql;
    }

    /** true if all primary key columns of the update table are in the result */
    public boolean f() {
        return info.pkComplete;
    }

    /** the connection the rows came from */
    public WbConnection g() {
        return connection;
    }

    public String g(int column) {
        return info.h(column);
    }

    /** row count */
    public int j() {
        return rows.size();
    }

    /** display size of the column */
    public int j(int column) {
        return info.cols[column].size;
    }

    /** column count */
    public int k() {
        return info.l();
    }

    public RowData m(int row) {
        return rows.get(row);
    }

    /** Sets a value; text is converted to the column's class. */
    public void setValue(int row, int column, Object value) {
        rows.get(row).set(column, convert(info.kind(column), value));
    }

    public void addRow() {
        rows.add(new RowData(new Object[info.l()], true));
    }

    public void deleteRow(int row) {
        RowData data = rows.remove(row);
        if (!data.isNew) {
            deleted.add(data);
        }
    }

    /** Undoes all edits not yet written to the database. */
    public void q() {
        synchronized (rows) {
            rows.removeIf(r -> r.isNew);
            for (RowData r : rows) {
                if (r.original != null) {
                    System.arraycopy(r.original, 0, r.values, 0, r.values.length);
                    r.original = null;
                }
            }
            rows.addAll(deleted);
        }
        deleted.clear();
        if (view != null) {
            view.fireTableDataChanged();
        }
    }

    /**
     * Writes the edits to the update table (DELETE, UPDATE by key, INSERT) and commits them.
     *
     * @param handler asked on each failing row whether to go on; null = stop at the first error
     * @return the number of rows changed in the database
     */
    public int a(WbConnection con, JobErrorHandler handler) throws SQLException {
        if (info.table == null) {
            throw new SQLException("No update table defined for this result");
        }
        Connection sqlCon = con.getSqlConnection();
        String table = info.table.getQualifiedName();
        int count = 0;
        int rowNo = 0;
        List<RowData> work = new ArrayList<>(deleted);
        work.addAll(rows);
        for (RowData r : work) {
            rowNo++;
            List<Object> params = new ArrayList<>();
            String statement;
            if (deleted.contains(r)) {
                statement = "DELETE FROM " + table + where(r, params);
            } else if (r.isNew) {
                StringBuilder names = new StringBuilder();
                StringBuilder marks = new StringBuilder();
                for (int c = 0; c < r.values.length; c++) {
                    if (r.values[c] != null) {
                        names.append(names.length() > 0 ? ", " : "").append(ai.a(info.cols[c].name, true));
                        marks.append(marks.length() > 0 ? ", ?" : "?");
                        params.add(r.values[c]);
                    }
                }
                statement = "INSERT INTO " + table + " (" + names + ") VALUES (" + marks + ")";
            } else if (r.isModified()) {
                StringBuilder set = new StringBuilder();
                for (int c = 0; c < r.values.length; c++) {
                    if (!java.util.Objects.equals(r.original[c], r.values[c])) {
                        set.append(set.length() > 0 ? ", " : "").append(ai.a(info.cols[c].name, true)).append(" = ?");
                        params.add(r.values[c]);
                    }
                }
                statement = "UPDATE " + table + " SET " + set + where(r, params);
            } else {
                continue;
            }
            try (PreparedStatement stmt = sqlCon.prepareStatement(statement)) {
                for (int p = 0; p < params.size(); p++) {
                    stmt.setObject(p + 1, params.get(p));
                }
                count += stmt.executeUpdate();
            } catch (SQLException e) {
                if (handler == null || handler.getActionOnError(rowNo, null, statement, e.getMessage()) == JobErrorHandler.JOB_ABORT) {
                    throw e;
                }
            }
        }
        if (!sqlCon.getAutoCommit()) {
            sqlCon.commit();
        }
        deleted.clear();
        for (RowData r : rows) {
            r.isNew = false;
            r.original = null;
        }
        return count;
    }

    private String where(RowData r, List<Object> params) throws SQLException {
        StringBuilder where = new StringBuilder();
        Object[] keys = r.keyValues();
        for (int c = 0; c < info.cols.length; c++) {
            if (info.cols[c].pk) {
                where.append(where.length() == 0 ? " WHERE " : " AND ").append(ai.a(info.cols[c].name, true));
                if (keys[c] == null) {
                    where.append(" IS NULL");
                } else {
                    where.append(" = ?");
                    params.add(keys[c]);
                }
            }
        }
        if (where.length() == 0) {
            throw new SQLException("No key columns known for " + info.table);
        }
        return where.toString();
    }

    /** Makes a value of the class from text; other values are returned as they are. */
    public static Object convert(Class<?> kind, Object value) {
        if (!(value instanceof String) || kind == String.class || kind == Object.class) {
            return value;
        }
        String text = ((String) value).trim();
        if (text.isEmpty()) {
            return null;
        }
        switch (kind.getName()) {
            case "java.lang.Integer": return Integer.valueOf(text);
            case "java.lang.Long": return Long.valueOf(text);
            case "java.lang.Short": return Short.valueOf(text);
            case "java.lang.Byte": return Byte.valueOf(text);
            case "java.math.BigDecimal": return new BigDecimal(text);
            case "java.math.BigInteger": return new BigInteger(text);
            case "java.lang.Double": return Double.valueOf(text);
            case "java.lang.Float": return Float.valueOf(text);
            case "java.lang.Boolean": return Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"));
            case "java.sql.Date": return java.sql.Date.valueOf(text);
            case "java.sql.Time": return java.sql.Time.valueOf(text);
            case "java.sql.Timestamp": return java.sql.Timestamp.valueOf(text);
            case "[B": return HexFormat.of().parseHex(text);
            default: return value;
        }
    }

    /** The text of a value as the exporter writes it (binary data as hex). */
    public static String text(Object value) {
        if (value instanceof byte[]) {
            return HexFormat.of().formatHex((byte[]) value);
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        return String.valueOf(value);
    }
}
