// Stand-in for com.intersys.jdbc.QuickStatement of the InterSystems Caché JDBC driver (com.intersys renamed
// com.selberix): only its Batch, which collects $LIST records and inserts them into a table.
package com.selberix.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickStatement {

    public static class Batch {

        /** The record being built. */
        public SysList list = new SysList();

        private final List<SysList> records = new ArrayList<>();

        public Batch(Object connectionInfo) {
        }

        public void flushRecord() {
            records.add(list);
            list = new SysList();
        }

        /** Inserts the records into schema.table, one value per column; returns the generated ids. */
        public static Object execute(String schema, String table, int columns, Object batch, Connection con,
                int nolock) throws SQLException {
            List<Object> ids = new ArrayList<>();
            for (SysList record : ((Batch) batch).records) {
                int n = record.items.count();
                try (PreparedStatement ps = con.prepareStatement("INSERT INTO " + CacheServer.q(schema) + "."
                        + CacheServer.q(table) + " VALUES (" + String.join(", ", Collections.nCopies(n, "?")) + ")",
                        Statement.RETURN_GENERATED_KEYS)) {
                    for (int i = 1; i <= n; i++) {
                        ps.setObject(i, record.items.get(i));
                    }
                    ps.executeUpdate();
                    try (ResultSet keys = ps.getGeneratedKeys()) {
                        while (keys.next()) {
                            ids.add(keys.getObject(1));
                        }
                    }
                }
            }
            return ids;
        }
    }
}
