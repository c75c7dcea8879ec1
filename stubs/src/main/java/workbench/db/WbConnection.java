// Stand-in for SQL Workbench/J's workbench.db.WbConnection: a JDBC connection with its metadata and current catalog.
package workbench.db;

import java.sql.Connection;
import java.sql.SQLException;

public class WbConnection {

    private final Connection connection;
    private DbMetadata metadata;
    private String catalog;

    /** @param id the connection's id; @param profile the connection profile (not used here). */
    public WbConnection(String id, Connection connection, Object profile) {
        this.connection = connection;
    }

    public Connection getSqlConnection() {
        return connection;
    }

    public synchronized DbMetadata getMetadata() {
        if (metadata == null) {
            metadata = new DbMetadata(this);
        }
        return metadata;
    }

    /** Records that the connection now uses another catalog (the metadata lookups use it). */
    public synchronized void catalogChanged(String oldCatalog, String newCatalog) {
        catalog = newCatalog;
    }

    /** The catalog the metadata lookups use, null where the database has none. */
    public synchronized String getCurrentCatalog() throws SQLException {
        if (catalog == null) {
            catalog = connection.getCatalog();
        }
        return catalog == null || catalog.isEmpty() ? null : catalog;
    }
}
