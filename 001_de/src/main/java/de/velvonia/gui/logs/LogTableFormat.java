/*
 * Maps log rows onto an eight-column Glazed Lists table, naming only column 1 (File) and column 5
 * (Date) and marking the rest with a question mark.
 */
package de.velvonia.gui.logs;

import ca.odell.glazedlists.gui.TableFormat;

class LogTableFormat implements TableFormat<LogRow> {

  @Override
  public int getColumnCount() {
    return 8;
  }

  @Override
  public String getColumnName(int column) {
    // Any index outside 0 to 7 falls through to the IllegalStateException below.
    if (column == 0) {
      return "?";
    } else if (column == 1) {
      return "File";
    } else if (column == 2) {
      return "?";
    } else if (column == 3) {
      return "?";
    } else if (column == 4) {
      return "?";
    } else if (column == 5) {
      return "Date";
    } else if (column == 6) {
      return "?";
    } else if (column == 7) {
      return "?";
    }

    throw new IllegalStateException();
  }

  @Override
  public Object getColumnValue(LogRow row, int column) {
    // Short rows pad with blanks: a row with 3 fields asked for column 5 yields an empty string.
    if (column >= row.fields.size()) {
      return "";
    }
    return row.fields.get(column);
  }

}
