/*
 * Table format for journal rows: eight columns, with names for columns 1 and 5 and a question mark
 * for the others, and each cell taken from the comma-split fields of a LogLine.
 */
package de.velvonia.gui.logs;

class JournalTableFormat implements ca.odell.glazedlists.b.b_2 {
    // column count
    @Override
    public int a() {
        return 8;
    }

    // column name
    @Override
    public String b(int column) {
        if (column == 0) return "?";
        if (column == 1) return "File";
        if (column == 2) return "?";
        if (column == 3) return "?";
        if (column == 4) return "?";
        if (column == 5) return "Date";
        if (column == 6) return "?";
        if (column == 7) return "?";
        // Any column index outside 0 to 7 throws IllegalStateException.
        throw new IllegalStateException();
    }

    public Object getValue(LogLine baseObject, int column) {
        // Missing fields show as an empty string; for example a line with 3 fields leaves columns
        // 3 to 7 blank.
        return column < baseObject.fields.size() ? baseObject.fields.get(column) : "";
    }

    // column value
    @Override
    public Object a(Object baseObject, int column) {
        return this.getValue((LogLine) baseObject, column);
    }
}
