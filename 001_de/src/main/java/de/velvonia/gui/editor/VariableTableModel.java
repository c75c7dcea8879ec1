/*
 * Shows the dialog's collected variables as a two-column table whose rows are read directly from
 * the owner's variables vector. Column 0 is the read-only variable name and column 1 the editable
 * value, and setValueAt writes each edit into the shared VariableValue.
 */
package de.velvonia.gui.editor;

import javax.swing.table.DefaultTableModel;

class VariableTableModel extends DefaultTableModel {
   final VariableDialog owner;

   VariableTableModel(VariableDialog owner) {
      this.owner=owner;
   }

   @Override
   public int getRowCount() {
      // asked by DefaultTableModel's constructor before the owner is set
      if (owner == null)
         return 0;
      return owner.variables.size();
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      if (columnIndex == 0)
         return ((VariableValue) owner.variables.get(rowIndex)).name;
      else
         return ((VariableValue) owner.variables.get(rowIndex)).value;
   }

   @Override
   public int getColumnCount() {
      return 2;
   }

   @Override
   public String getColumnName(int columnIndex) {
      if (columnIndex == 0)
         return "Variable";
      else
         return "Value";
   }

   @Override
   public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      // Edits to the name column are discarded, and values are stored as text through toString.
      if (columnIndex == 1)
         ((VariableValue) owner.variables.get(rowIndex)).value = aValue.toString();
   }

   @Override
   public boolean isCellEditable(int rowIndex, int columnIndex) {
      if (columnIndex == 0)
         return false;
      else
         return true;
   }
}
