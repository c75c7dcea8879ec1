// Stand-in for SQL Workbench/J's ResultInfo as the 002 part names it (workbench.f.q).
package workbench.f;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import workbench.db.g;

public class q extends y {

    q(ResultSetMetaData meta) throws SQLException {
        super(meta);
    }

    @Override
    public g a(int column) {
        return cols[column];
    }
}
