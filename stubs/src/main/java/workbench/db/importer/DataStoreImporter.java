// Stand-in for SQL Workbench/J's workbench.db.importer.DataStoreImporter: reads a file as the DataExporter writes
// it (tab separated text or another delimiter, SQL INSERT statements, HTML, XML) and adds its rows to a data store
// as new rows.
package workbench.db.importer;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import workbench.db.ColumnIdentifier;
import workbench.db.exporter.ExportType;
import workbench.f.A;
import workbench.f.i;
import workbench.interfaces.JobErrorHandler;

public class DataStoreImporter {

    private static final Pattern INSERT = Pattern.compile("(?is)INSERT\\s+INTO\\s+\\S+\\s*\\(([^)]*)\\)\\s*VALUES\\s*\\(");
    private static final Pattern HTML_ROW = Pattern.compile("(?is)<tr[^>]*>(.*?)</tr>");
    private static final Pattern HTML_CELL = Pattern.compile("(?is)<t([hd])[^>]*>(.*?)</t[hd]>");

    private final i store;
    private final A monitor;
    private final JobErrorHandler errorHandler;
    private File file;
    private ExportType type = ExportType.TEXT;
    private String delimiter = "\t";
    private boolean header = true;
    protected Charset encoding = StandardCharsets.UTF_8;

    public DataStoreImporter(i store, A monitor, JobErrorHandler errorHandler) {
        this.store = store;
        this.monitor = monitor;
        this.errorHandler = errorHandler;
    }

    /**
     * @param delimiter column delimiter of text files
     * @param header true if the first line of a text file holds the column names
     */
    public void a(File importFile, ExportType importType, String delimiter, boolean header) {
        this.file = importFile;
        this.type = importType;
        this.delimiter = delimiter;
        this.header = header;
    }

    /** Reads the file and adds its rows to the data store. */
    public void c() throws Exception {
        String content = Files.readString(file.toPath(), encoding);
        List<String[]> lines = type == ExportType.XML ? readXml(content)
                : type == ExportType.HTML ? readHtml(content)
                : type == ExportType.SQL_INSERT ? readSql(content) : readText(content);
        int[] target = new int[0];
        int rowNo = 0;
        for (String[] line : lines) {
            if (target.length == 0) {
                target = mapColumns(line);
                continue;
            }
            rowNo++;
            Object[] values = new Object[store.k()];
            int c = 0;
            try {
                for (; c < line.length && c < target.length; c++) {
                    if (target[c] >= 0) {
                        values[target[c]] = i.convert(store.valueClass(target[c]), line[c]);
                    }
                }
            } catch (RuntimeException e) {
                String column = c < target.length && target[c] >= 0 ? store.g(target[c]) : null;
                if (errorHandler == null || errorHandler.getActionOnError(rowNo, column, String.join(delimiter, Arrays.asList(line)),
                        e.getMessage()) == JobErrorHandler.JOB_ABORT) {
                    throw e;
                }
                continue;
            }
            store.addRow();
            System.arraycopy(values, 0, store.m(store.j() - 1).a(), 0, values.length);
            if (monitor != null) {
                monitor.a(rowNo, -1);
            }
        }
        if (monitor != null) {
            monitor.q();
        }
    }

    /** The store column of each file column (-1 = none): by name from a header line, else by position. */
    private int[] mapColumns(String[] first) {
        int[] target = new int[Math.max(first.length, 1)];
        for (int c = 0; c < first.length; c++) {
            ColumnIdentifier col = store.R().a(first[c] == null ? "" : first[c].trim().replace("\"", ""));
            target[c] = col == null ? -1 : Arrays.asList(namesOfStore()).indexOf(col.name);
        }
        return target;
    }

    private String[] namesOfStore() {
        String[] names = new String[store.k()];
        for (int c = 0; c < names.length; c++) {
            names[c] = store.g(c);
        }
        return names;
    }

    /** Text lines; quoted values may hold delimiters, quotes ("") and line breaks; empty unquoted values are null. */
    private List<String[]> readText(String content) {
        List<String[]> lines = new ArrayList<>();
        if (!header) {
            lines.add(namesOfStore());
        }
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        boolean wasQuoted = false;
        for (int p = 0; p < content.length(); p++) {
            char ch = content.charAt(p);
            if (quoted) {
                if (ch == '"' && p + 1 < content.length() && content.charAt(p + 1) == '"') {
                    field.append('"');
                    p++;
                } else if (ch == '"') {
                    quoted = false;
                } else {
                    field.append(ch);
                }
            } else if (ch == '"' && field.length() == 0) {
                quoted = true;
                wasQuoted = true;
            } else if (content.startsWith(delimiter, p) || ch == '\n') {
                fields.add(field.length() == 0 && !wasQuoted ? null : field.toString());
                field.setLength(0);
                wasQuoted = false;
                if (ch == '\n') {
                    lines.add(fields.toArray(new String[0]));
                    fields.clear();
                } else {
                    p += delimiter.length() - 1;
                }
            } else if (ch != '\r') {
                field.append(ch);
            }
        }
        if (field.length() > 0 || !fields.isEmpty()) {
            fields.add(field.length() == 0 && !wasQuoted ? null : field.toString());
            lines.add(fields.toArray(new String[0]));
        }
        return lines;
    }

    private static List<String[]> readXml(String content) throws Exception {
        List<String[]> lines = new ArrayList<>();
        List<String> fields = new ArrayList<>();
        XMLStreamReader xml = XMLInputFactory.newFactory().createXMLStreamReader(new StringReader(content));
        while (xml.hasNext()) {
            if (xml.next() != XMLStreamConstants.START_ELEMENT) {
                if (xml.getEventType() == XMLStreamConstants.END_ELEMENT
                        && (xml.getLocalName().equals("row") || xml.getLocalName().equals("columns"))) {
                    lines.add(fields.toArray(new String[0]));
                    fields.clear();
                }
                continue;
            }
            if (xml.getLocalName().equals("column")) {
                fields.add(xml.getAttributeValue(null, "name"));
            } else if (xml.getLocalName().equals("v")) {
                boolean isNull = "true".equals(xml.getAttributeValue(null, "null"));
                String text = xml.getElementText();
                fields.add(isNull ? null : text);
            }
        }
        return lines;
    }

    private static List<String[]> readHtml(String content) {
        List<String[]> lines = new ArrayList<>();
        Matcher row = HTML_ROW.matcher(content);
        while (row.find()) {
            List<String> fields = new ArrayList<>();
            Matcher cell = HTML_CELL.matcher(row.group(1));
            while (cell.find()) {
                String text = cell.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                fields.add(text.isEmpty() && cell.group(1).equalsIgnoreCase("d") ? null : text);
            }
            lines.add(fields.toArray(new String[0]));
        }
        return lines;
    }

    /** INSERT statements: the column list of the first gives the names; values are literals, NULL or X'hex'. */
    private static List<String[]> readSql(String content) {
        List<String[]> lines = new ArrayList<>();
        Matcher insert = INSERT.matcher(content);
        int p = 0;
        while (insert.find(p)) {
            if (lines.isEmpty()) {
                lines.add(insert.group(1).split("\\s*,\\s*"));
            }
            List<String> fields = new ArrayList<>();
            p = insert.end();
            while (p < content.length() && content.charAt(p) != ')') {
                while (Character.isWhitespace(content.charAt(p)) || content.charAt(p) == ',') {
                    p++;
                }
                boolean hex = content.startsWith("X'", p);
                if (hex || content.charAt(p) == '\'') {
                    StringBuilder text = new StringBuilder();
                    p += hex ? 2 : 1;
                    while (content.charAt(p) != '\'' || content.startsWith("''", p)) {
                        text.append(content.charAt(p));
                        p += content.startsWith("''", p) ? 2 : 1;
                    }
                    fields.add(text.toString());
                    p++;
                } else {
                    int end = p;
                    while (end < content.length() && content.charAt(end) != ',' && content.charAt(end) != ')') {
                        end++;
                    }
                    String token = content.substring(p, end).trim();
                    fields.add(token.equalsIgnoreCase("NULL") ? null : token);
                    p = end;
                }
                while (p < content.length() && Character.isWhitespace(content.charAt(p))) {
                    p++;
                }
            }
            lines.add(fields.toArray(new String[0]));
        }
        return lines;
    }
}
