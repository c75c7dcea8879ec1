// Stand-in for SQL Workbench/J's workbench.db.DbSettings: what the database supports, from its JDBC metadata.
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class DbSettings {

    private final boolean catalogs;

    DbSettings(DatabaseMetaData meta) throws SQLException {
        catalogs = meta.supportsCatalogsInDataManipulation();
    }

    public boolean supportsCatalogs() {
        return catalogs;
    }
}
