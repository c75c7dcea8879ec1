// Stand-in for SQL Workbench/J's workbench.db.exporter.ExportType: the file formats of the exporter.
package workbench.db.exporter;

public enum ExportType {

    TEXT(".txt", "Text"),
    SQL_INSERT(".sql", "SQL INSERT"),
    SQL_UPDATE(".sql", "SQL UPDATE"),
    HTML(".html", "HTML"),
    XML(".xml", "XML"),
    // statements that only the clipboard copy of a result writes, no file format
    SQL_DELETE(".sql", "SQL DELETE"),
    SQL_DELETE_INSERT(".sql", "SQL DELETE/INSERT");

    /** The formats of export files. */
    public static final java.util.Set<ExportType> FILE_FORMATS = java.util.EnumSet.range(TEXT, XML);

    /** SQL UPDATE statements */
    public static final ExportType b = SQL_UPDATE;

    private final String extension;
    private final String display;

    ExportType(String extension, String display) {
        this.extension = extension;
        this.display = display;
    }

    /** The default file extension, with the dot. */
    public String b() {
        return extension;
    }

    @Override
    public String toString() {
        return display;
    }
}
