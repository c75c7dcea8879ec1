// Stand-in for the JDBC driver of sqlsheet (com.googlecode.sqlsheet.Driver, jdbc:xls:file:<workbook>) that File >
// Create MS Excel connection names. The served sqlsheet versions (6.7, 7.1) answer no metadata (no tables) and no
// Statement.execute/getResultSet/setFetchSize, which the program's JDBC path uses; this one reads the workbook's sheets
// with Apache POI into an in-memory H2 database, a table per sheet (its first row names the columns), read only.
package com.googlecode.sqlsheet;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import standin.MemoryCopy;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class Driver implements java.sql.Driver {

    private static final String PREFIX = "jdbc:xls:file:";

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        File file = new File(url.substring(PREFIX.length()));
        try (MemoryCopy copy = new MemoryCopy(file); Workbook workbook = WorkbookFactory.create(file, null, true)) {
            DataFormatter text = new DataFormatter();
            for (Sheet sheet : workbook) {
                List<String> columns = new ArrayList<>();
                Row header = sheet.getRow(sheet.getFirstRowNum());
                for (int c = 0; header != null && c < header.getLastCellNum(); c++) {
                    String name = text.formatCellValue(header.getCell(c)).trim();
                    columns.add(name.isEmpty() ? "COLUMN" + (c + 1) : name);
                }
                if (columns.isEmpty()) {
                    continue;
                }
                try (PreparedStatement insert = copy.table(sheet.getSheetName(), columns,
                        Collections.nCopies(columns.size(), "VARCHAR"))) {
                    for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
                        Row row = sheet.getRow(r);
                        for (int c = 0; c < columns.size(); c++) {
                            insert.setString(c + 1, row == null ? null : text.formatCellValue(row.getCell(c)));
                        }
                        insert.execute();
                    }
                }
            }
            return copy.reader();
        } catch (java.io.IOException e) {
            throw new SQLException("cannot read the workbook " + url, e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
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
