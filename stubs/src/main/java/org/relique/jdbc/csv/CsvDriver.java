// Stand-in for the build of csvjdbc's driver (org.relique.jdbc.csv.CsvDriver) that the program shipped, which took
// File > Create DBF File connection's URLs too: jdbc:relique:dbf:<folder> or jdbc:relique:dbf:zip:<file>. The served
// csvjdbc has no such prefix, and its own DBF reading needs a library that no registry serves. This class takes the
// place of csvjdbc's on the class path: it reads the folder's (or zip's) .dbf files with javadbf into an in-memory H2
// database, a table per file, read only; every other URL (jdbc:relique:csv:...) it hands on to csvjdbc's own driver.
package org.relique.jdbc.csv;

import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import standin.MemoryCopy;

public class CsvDriver implements java.sql.Driver {

    private static final String DBF = "jdbc:relique:dbf:";

    private static final String ZIP = "zip:";

    static {
        try {
            DriverManager.registerDriver(new CsvDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** csvjdbc's own driver, loaded apart from its jar (this class hides it on the class path). */
    private static java.sql.Driver csvjdbc;

    private static synchronized java.sql.Driver csvjdbc() throws SQLException {
        if (csvjdbc == null) {
            try {
                URL jar = Class.forName("org.relique.jdbc.csv.CsvConnection").getProtectionDomain().getCodeSource().getLocation();
                csvjdbc = (java.sql.Driver) new URLClassLoader(new URL[] {jar}, ClassLoader.getPlatformClassLoader())
                        .loadClass(CsvDriver.class.getName()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new SQLException("csvjdbc is not on the class path", e);
            }
        }
        return csvjdbc;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (url == null || !url.startsWith(DBF)) {
            return csvjdbc().connect(url, info);
        }
        String path = url.substring(DBF.length());
        File source = new File(path.startsWith(ZIP) ? path.substring(ZIP.length()) : path);
        try (MemoryCopy copy = new MemoryCopy(source)) {
            if (path.startsWith(ZIP)) {
                try (ZipFile zip = new ZipFile(source)) {
                    for (ZipEntry entry : Collections.list(zip.entries())) {
                        if (isDbf(entry.getName())) {
                            load(copy, new File(entry.getName()).getName(), zip.getInputStream(entry));
                        }
                    }
                }
            } else {
                File[] files = source.listFiles((dir, name) -> isDbf(name));
                for (File file : files == null ? new File[0] : files) {
                    load(copy, file.getName(), new FileInputStream(file));
                }
            }
            return copy.reader();
        } catch (IOException e) {
            throw new SQLException("cannot read the DBF files of " + url, e);
        }
    }

    private static boolean isDbf(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".dbf");
    }

    /** Copies a DBF file into a table named as the file (without .dbf). */
    private static void load(MemoryCopy copy, String fileName, InputStream in) throws SQLException {
        try (DBFReader dbf = new DBFReader(in)) {
            List<String> columns = new ArrayList<>();
            List<String> types = new ArrayList<>();
            for (int i = 0; i < dbf.getFieldCount(); i++) {
                columns.add(dbf.getField(i).getName());
                types.add(sqlType(dbf.getField(i)));
            }
            try (PreparedStatement insert = copy.table(fileName.substring(0, fileName.length() - ".dbf".length()),
                    columns, types)) {
                for (Object[] record = dbf.nextRecord(); record != null; record = dbf.nextRecord()) {
                    for (int i = 0; i < record.length; i++) {
                        insert.setObject(i + 1, record[i] instanceof java.util.Date
                                ? new java.sql.Timestamp(((java.util.Date) record[i]).getTime()) : record[i]);
                    }
                    insert.execute();
                }
            }
        }
    }

    private static String sqlType(DBFField field) {
        switch (field.getType()) {
            case NUMERIC:
            case FLOATING_POINT:
                return "NUMERIC(" + field.getLength() + ", " + field.getDecimalCount() + ")";
            case DOUBLE:
                return "DOUBLE PRECISION";
            case CURRENCY:
                // a whole number of ten-thousandths in 8 bytes
                return "NUMERIC(19, 4)";
            case LONG:
            case AUTOINCREMENT:
                return "BIGINT";
            case DATE:
                return "DATE";
            case TIMESTAMP:
            case TIMESTAMP_DBASE7:
                return "TIMESTAMP";
            case LOGICAL:
                return "BOOLEAN";
            case BINARY:
            case BLOB:
            case GENERAL_OLE:
            case PICTURE:
            case VARBINARY:
                return "VARBINARY";
            default:
                return "VARCHAR";
        }
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        return url != null && (url.startsWith(DBF) || csvjdbc().acceptsURL(url));
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        return url != null && url.startsWith(DBF) ? new DriverPropertyInfo[0] : csvjdbc().getPropertyInfo(url, info);
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
