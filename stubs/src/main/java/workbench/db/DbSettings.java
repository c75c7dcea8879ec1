// Stand-in for SQL Workbench/J's workbench.db.DbSettings: what the database supports, from its JDBC metadata.
package workbench.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class DbSettings {

    private final boolean catalogs;

    DbSettings(DatabaseMetaData meta) throws SQLException {
        catalogs = meta.supportsCatalogsInDataManipulation() && switchesCatalogs(meta.getConnection());
    }

    /** Whether the driver lets the connection switch its catalog (some say they support catalogs, but refuse). */
    private static boolean switchesCatalogs(Connection connection) {
        try {
            connection.setCatalog(connection.getCatalog());
            return true;
        } catch (SQLException refused) {
            return false;
        }
    }

    public boolean supportsCatalogs() {
        return catalogs;
    }
}
