// Stand-in for SQL Workbench/J's workbench.db.DummySelect: a SELECT of all columns of a table.
package workbench.db;

import java.sql.SQLException;
import java.util.List;

import workbench.util.ai;

public class DummySelect {

    private final TableIdentifier table;

    public DummySelect(TableIdentifier table) {
        this.table = table;
    }

    /** The SELECT statement, with the columns read from the database. */
    public String a(WbConnection con) throws SQLException {
        TableIdentifier found = con.getMetadata().findTable(table);
        List<ColumnIdentifier> columns = con.getMetadata().getColumns(found);
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int c = 0; c < columns.size(); c++) {
            sql.append(c > 0 ? ",\n       " : "").append(ai.a(columns.get(c).name, true));
        }
        return sql.append("\nFROM ").append(found.getQualifiedName()).append(';').toString();
    }
}
