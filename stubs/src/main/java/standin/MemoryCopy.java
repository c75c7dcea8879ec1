// Part of the stand-ins for the file drivers (com.googlecode.sqlsheet.Driver for MS Excel, org.relique.jdbc.csv.CsvDriver
// for DBF): a read-only copy of the tables of a file in an in-memory H2 database, which answers the program's SQL.
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public final class MemoryCopy implements AutoCloseable {

    private static final AtomicInteger COPIES = new AtomicInteger();

    private final String database;

    private final Connection admin;

    /** A new database, named (and so its catalog) as the file, with the count of copies made so far. */
    public MemoryCopy(File file) throws SQLException {
        database = "jdbc:h2:mem:" + file.getName().replaceAll("\\W", "_") + "_" + COPIES.incrementAndGet();
        admin = new org.h2.Driver().connect(database, new Properties());
    }

    /** Creates a table of these columns and SQL types; gives the statement that inserts a row, its values set by number. */
    public PreparedStatement table(String name, List<String> columns, List<String> types) throws SQLException {
        List<String> definitions = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            definitions.add(quote(columns.get(i)) + " " + types.get(i));
        }
        admin.createStatement().execute("CREATE TABLE " + quote(name) + " (" + String.join(", ", definitions) + ")");
        return admin.prepareStatement("INSERT INTO " + quote(name) + " VALUES ("
                + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")");
    }

    /** The connection to hand out: it may only read. */
    public Connection reader() throws SQLException {
        admin.createStatement().execute("CREATE USER READER PASSWORD ''; GRANT SELECT ON SCHEMA PUBLIC TO READER");
        Properties reader = new Properties();
        reader.setProperty("user", "READER");
        reader.setProperty("password", "");
        return new org.h2.Driver().connect(database, reader);
    }

    /** Closes the copy's own connection; the database stays while a reader is open. */
    @Override
    public void close() throws SQLException {
        admin.close();
    }

    /** An SQL name as H2 folds it (upper case), quoted. */
    private static String quote(String name) {
        return '"' + name.toUpperCase(Locale.ROOT).replace("\"", "\"\"") + '"';
    }
}
