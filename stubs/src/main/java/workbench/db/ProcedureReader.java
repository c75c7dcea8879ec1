// Stand-in for SQL Workbench/J's workbench.db.ProcedureReader: procedure lists and parameters as data stores.
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import lombok.SneakyThrows;
import workbench.f.i;

public class ProcedureReader {

    private final WbConnection connection;

    ProcedureReader(WbConnection connection) {
        this.connection = connection;
    }

    /**
     * The procedures matching the patterns (null = all), one row each, with its ProcedureDefinition as the
     * row's user object. A pattern starting with '!' is not used as a filter.
     */
    public i a(String catalog, String schemaPattern, String namePattern) throws SQLException {
        DatabaseMetaData meta = connection.getMetadata().getJdbcMetaData();
        i store = new i(meta.getProcedures(catalog, filter(schemaPattern), filter(namePattern)), true, 0);
        for (int row = 0; row < store.j(); row++) {
            Object[] values = store.m(row).a();
            store.m(row).a(new ProcedureDefinition((String) values[0], (String) values[1], (String) values[2]));
        }
        return store;
    }

    /** The parameters (procedure columns) of the procedure. */
    @SneakyThrows(SQLException.class)
    public i b(ProcedureDefinition def) {
        DatabaseMetaData meta = connection.getMetadata().getJdbcMetaData();
        return new i(meta.getProcedureColumns(def.catalog, def.b(), def.j(), "%"), true, 0);
    }

    private static String filter(String pattern) {
        return pattern == null || pattern.startsWith("!") ? null : pattern;
    }
}
