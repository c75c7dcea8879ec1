// Stand-in for SQL Workbench/J's workbench.db.ProcedureDefinition: catalog, schema and name of a stored procedure.
package workbench.db;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ProcedureDefinition {

    final String catalog;
    private final String schema;
    private final String name;

    public ProcedureDefinition(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    /** schema */
    public String b() {
        return schema;
    }

    /** procedure name */
    public String j() {
        return name;
    }

    /** The parameters of the procedure (not its return value or result columns). */
    public List<ColumnIdentifier> f(WbConnection con) throws SQLException {
        List<ColumnIdentifier> params = new ArrayList<>();
        DatabaseMetaData meta = con.getMetadata().getJdbcMetaData();
        try (ResultSet rs = meta.getProcedureColumns(catalog, schema, name, "%")) {
            while (rs.next()) {
                int kind = rs.getInt(5);
                if (kind == DatabaseMetaData.procedureColumnReturn || kind == DatabaseMetaData.procedureColumnResult) {
                    continue;
                }
                params.add(new ColumnIdentifier(rs.getString(4), rs.getInt(6), rs.getString(7), null,
                        rs.getInt(12) != DatabaseMetaData.procedureNoNulls, rs.getInt(8), rs.getInt(10), rs.getString(13)));
            }
        }
        return params;
    }

    @Override
    public String toString() {
        return schema + "." + name;
    }
}
