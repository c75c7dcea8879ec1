// Stand-in for SQL Workbench/J's DataStore as the 002 part names it (workbench.f.h); works through a workbench.f.i.
package workbench.f;

import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.SneakyThrows;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.interfaces.JobErrorHandler;

public class h {

    public final i data;

    /** @param maxRows rows read at a time, 0 = all (more with {@link #n()}) */
    public h(ResultSet rs, boolean read, int maxRows) throws SQLException {
        data = new i(rs, read, null, maxRows, null);
    }

    public h(ResultSet rs, WbConnection connection, boolean read) throws SQLException {
        data = new i(rs, read, null, 0, connection);
    }

    public q K() {
        return data.info;
    }

    public void b(TableIdentifier table) {
        data.b(table);
    }

    /** the connection the rows came from */
    public WbConnection d() {
        return data.g();
    }

    /** row count */
    public int f() {
        return data.j();
    }

    /** column count */
    public int g() {
        return data.k();
    }

    public String g(int column) {
        return data.g(column);
    }

    public int j(int column) {
        return data.j(column);
    }

    public RowData l(int row) {
        return data.m(row);
    }

    /** Reads the next rows of a result that stopped at the row limit. */
    @SneakyThrows(SQLException.class)
    public void n() {
        data.readMore();
    }

    /** Writes the edits to the update table. */
    public int a(WbConnection con, JobErrorHandler handler) throws SQLException {
        return data.a(con, handler);
    }
}
