package de.velvonia.gui.editor;

import javax.swing.table.DefaultTableModel;

/**
 * Two-column model in which both columns hold strings and only the second column can be edited.
 */
class ResultTableModel extends DefaultTableModel {

  /**
   * The class of each column.
   */
  Class[] columnClasses = new Class[] { String.class, String.class };

  /**
   * Specifies if a column is editable.
   */
  boolean[] editable = new boolean[] { false, true };

  /**
   * The panel owning this model.
   */
  final ResultsPanel panel;

  ResultTableModel(ResultsPanel panel, Object[][] data, Object[] columnNames) {
    super(data, columnNames);
    this.panel = panel;
  }

  @Override
  public Class getColumnClass(int columnIndex) {
    // Any column index past the second throws ArrayIndexOutOfBoundsException, so exactly two
    // columns are assumed.
    return columnClasses[columnIndex];
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return editable[columnIndex];
  }

}
