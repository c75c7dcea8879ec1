// Stand-in for SQL Workbench/J's workbench.db.DummyInsert: an INSERT of all columns of a table, with ? placeholders.
package workbench.db;

import java.sql.SQLException;
import java.util.List;

import workbench.util.ai;

public class DummyInsert {

    private final TableIdentifier table;

    public DummyInsert(TableIdentifier table) {
        this.table = table;
    }

    /** The INSERT statement, with the columns read from the database. */
    public String a(WbConnection con) throws SQLException {
        TableIdentifier found = con.getMetadata().findTable(table);
        List<ColumnIdentifier> columns = con.getMetadata().getColumns(found);
        StringBuilder names = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (int c = 0; c < columns.size(); c++) {
            names.append(c > 0 ? ", " : "").append(ai.a(columns.get(c).name, true));
            values.append(c > 0 ? ", ?" : "?");
        }
        return "INSERT INTO " + found.getQualifiedName() + "\n  (" + names + ")\nVALUES\n  (" + values + ");";
    }
}
