// Stand-in for SQL Workbench/J's workbench.db.exporter.DataExporter: runs export jobs (a table or a query into a
// file) and writes the rows as tab separated text, SQL INSERT/UPDATE statements, HTML or XML (UTF-8).
package workbench.db.exporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import workbench.a.x;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.f.A;
import workbench.f.i;
import workbench.f.y;
import workbench.util.ai;
import workbench.util.ax;

public class DataExporter implements x {

    /** The rows to write: the next row's values, null at the end. */
    private interface Rows {
        Object[] next() throws SQLException;
    }

    private record Job(File file, String sql, String table, TableIdentifier source) {
    }

    private final WbConnection connection;
    private final List<Job> jobs = new ArrayList<>();
    private final List<workbench.a.i> listeners = new ArrayList<>();
    private final StringBuilder errors = new StringBuilder();
    private final StringBuilder warnings = new StringBuilder();
    private ExportType type = ExportType.TEXT;
    private String table;
    private int interval = 10;
    private A monitor;
    private volatile boolean cancelled;
    private String lastFile;

    public DataExporter(WbConnection connection) {
        this.connection = connection;
    }

    public WbConnection x() {
        return connection;
    }

    public void setType(ExportType type) {
        this.type = type;
    }

    /** The table name used in SQL statements written for queries. */
    public void setTable(String table) {
        this.table = table == null || table.isEmpty() ? null : table;
    }

    /** the export type, as displayed */
    public String L() {
        return type.toString();
    }

    /** Reports progress every n rows. */
    public void a_(int rows) {
        interval = rows;
    }

    public void a(A rowMonitor) {
        monitor = rowMonitor;
    }

    public void a(workbench.a.i listener) {
        listeners.add(listener);
    }

    /** Adds a job exporting the whole table into the file. */
    public void a(ax file, TableIdentifier source) throws SQLException {
        TableIdentifier found = connection.getMetadata().findTable(source);
        jobs.add(new Job(file, "SELECT * FROM " + found.getQualifiedName(), found.getQualifiedName(), found));
    }

    /** Adds a job exporting the query's result into the file; tableName names it in SQL statements (null = its FROM table). */
    public void a(String sql, ax file, String tableName) {
        jobs.add(new Job(file, sql, tableName, null));
    }

    /** Runs all jobs. */
    public void al() {
        am();
    }

    /**
     * Runs all jobs, telling the listeners before and after.
     *
     * @return the number of rows written
     */
    public long am() {
        cancelled = false;
        errors.setLength(0);
        warnings.setLength(0);
        listeners.forEach(l -> l.executionStart(connection, this));
        long total = 0;
        List<Job> todo = new ArrayList<>(jobs);
        jobs.clear();
        for (int n = 0; n < todo.size() && !cancelled; n++) {
            Job job = todo.get(n);
            if (monitor != null) {
                monitor.a(job.source != null ? job.source.toString() : job.file.getName(), n + 1, todo.size());
            }
            try (Statement stmt = connection.getSqlConnection().createStatement();
                    ResultSet rs = stmt.executeQuery(job.sql)) {
                i result = new i(rs, false, 0);
                result.b(job.source);
                y info = result.R();
                String name = job.table != null ? job.table : table != null ? table : ai.tableOf(job.sql);
                total += write(info, () -> rs.next() ? i.row(rs, info) : null, job.file, name, connection);
                for (SQLWarning w = stmt.getWarnings(); w != null; w = w.getNextWarning()) {
                    warnings.append(w.getMessage()).append('\n');
                }
            } catch (Exception e) {
                errors.append(job.file).append(": ").append(e.getMessage()).append('\n');
            }
            lastFile = job.file.getAbsolutePath();
        }
        if (cancelled) {
            warnings.append("Export cancelled\n");
        }
        if (monitor != null) {
            monitor.q();
        }
        listeners.forEach(l -> l.executionEnd(connection, this));
        return total;
    }

    /** Writes the rows of a data store into the file; the update table names it in SQL statements. */
    public long writeStore(i store, File file) throws IOException, SQLException {
        int[] next = {0};
        TableIdentifier source = store.p();
        String name = table != null ? table : source != null ? source.getQualifiedName() : ai.tableOf(store.z());
        lastFile = file.getAbsolutePath();
        return write(store.R(), () -> next[0] < store.j() ? store.m(next[0]++).a() : null, file, name, store.g());
    }

    /** true if no job failed */
    public boolean ao() {
        return errors.length() == 0;
    }

    public CharSequence aq() {
        return errors;
    }

    public CharSequence ar() {
        return warnings;
    }

    /** the file written last */
    public String ac() {
        return lastFile;
    }

    @Override
    public void n_() {
        cancelled = true;
    }

    /** Writes the rows; for SQL UPDATE the key columns of the result's table are read through keysFrom (if given). */
    private long write(y info, Rows rows, File file, String name, WbConnection keysFrom) throws IOException, SQLException {
        if ((type == ExportType.SQL_INSERT || type == ExportType.SQL_UPDATE) && name == null) {
            throw new SQLException("No table name for the SQL statements");
        }
        if (type == ExportType.SQL_UPDATE && keysFrom != null) {
            info.a(keysFrom);
        }
        int cols = info.l();
        long count = 0;
        // This stub always writes the file as UTF-8, unlike SQL Workbench/J's exporter, which
        // writes in the encoding it is given.
        try (Writer out = new BufferedWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            XMLStreamWriter xml = null;
            if (type == ExportType.XML) {
                xml = XMLOutputFactory.newFactory().createXMLStreamWriter(out);
                xml.writeStartDocument("UTF-8", "1.0");
                xml.writeStartElement("data");
                if (name != null) {
                    xml.writeAttribute("table", name);
                }
                xml.writeStartElement("columns");
                for (int c = 0; c < cols; c++) {
                    xml.writeEmptyElement("column");
                    xml.writeAttribute("name", info.h(c));
                    xml.writeAttribute("type", info.i(c));
                }
                xml.writeEndElement();
            } else if (type == ExportType.HTML) {
                out.write("<html>\n<head><meta charset=\"UTF-8\"><title>" + html(name) + "</title></head>\n<body>\n<table border=\"1\">\n<tr>");
                for (int c = 0; c < cols; c++) {
                    out.write("<th>" + html(info.h(c)) + "</th>");
                }
                out.write("</tr>\n");
            } else if (type == ExportType.TEXT) {
                // This stub always separates text columns with tabs, while SQL Workbench/J lets a
                // text export choose its delimiter and quote character.
                for (int c = 0; c < cols; c++) {
                    out.write((c > 0 ? "\t" : "") + info.h(c));
                }
                out.write('\n');
            }
            Object[] row;
            while (!cancelled && (row = rows.next()) != null) {
                count++;
                if (xml != null) {
                    xml.writeStartElement("row");
                    for (Object v : row) {
                        if (v == null) {
                            xml.writeEmptyElement("v");
                            xml.writeAttribute("null", "true");
                        } else {
                            xml.writeStartElement("v");
                            xml.writeCharacters(i.text(v));
                            xml.writeEndElement();
                        }
                    }
                    xml.writeEndElement();
                    xml.writeCharacters("\n");
                } else {
                    out.write(line(info, row, name));
                }
                if (monitor != null && interval > 0 && count % interval == 0) {
                    monitor.a(count, -1);
                }
            }
            if (xml != null) {
                xml.writeEndDocument();
                xml.close();
            } else if (type == ExportType.HTML) {
                out.write("</table>\n</body>\n</html>\n");
            } else if (type != ExportType.TEXT) {
                out.write("COMMIT;\n");
            }
        } catch (XMLStreamException e) {
            throw new IOException(e);
        }
        return count;
    }

    private String line(y info, Object[] row, String name) throws SQLException {
        StringBuilder line = new StringBuilder();
        if (type == ExportType.TEXT) {
            for (int c = 0; c < row.length; c++) {
                line.append(c > 0 ? "\t" : "").append(row[c] == null ? "" : quoted(i.text(row[c])));
            }
        } else if (type == ExportType.HTML) {
            line.append("<tr>");
            for (Object v : row) {
                line.append("<td>").append(v == null ? "" : html(i.text(v))).append("</td>");
            }
            line.append("</tr>");
        } else if (type == ExportType.SQL_INSERT) {
            line.append("INSERT INTO ").append(name).append(" (");
            for (int c = 0; c < row.length; c++) {
                line.append(c > 0 ? ", " : "").append(ai.a(info.h(c), true));
            }
            line.append(") VALUES (");
            for (int c = 0; c < row.length; c++) {
                line.append(c > 0 ? ", " : "").append(literal(row[c]));
            }
            line.append(");");
        } else {
            StringBuilder where = new StringBuilder();
            line.append("UPDATE ").append(name).append(" SET ");
            String sep = "";
            for (int c = 0; c < row.length; c++) {
                String assign = ai.a(info.h(c), true) + (info.a(c).u() && row[c] == null ? " IS NULL" : " = " + literal(row[c]));
                if (info.a(c).u()) {
                    where.append(where.length() == 0 ? " WHERE " : " AND ").append(assign);
                } else {
                    line.append(sep).append(assign);
                    sep = ", ";
                }
            }
            if (where.length() == 0) {
                throw new SQLException("No key columns known for " + name);
            }
            line.append(where).append(';');
        }
        return line.append('\n').toString();
    }

    private static String quoted(String text) {
        if (text.isEmpty() || text.matches("(?s).*[\t\n\r\"].*")) {
            return '"' + text.replace("\"", "\"\"") + '"';
        }
        return text;
    }

    private static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Number || v instanceof Boolean) {
            return i.text(v);
        }
        return (v instanceof byte[] ? "X'" : "'") + i.text(v).replace("'", "''") + "'";
    }

    private static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
