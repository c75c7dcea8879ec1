/*
 * Read-only table model with five fixed headers (Column Name, Dbms Type, Class Name, Nullable,
 * Comment) whose rows come from the wrapped info object. getRowCount and getValueAt both delegate
 * to it, and each cell picks one accessor of the row's ColumnIdentifier by column index.
 */
package de.velvonia.gui.controls;

import javax.swing.table.AbstractTableModel;

import workbench.db.ColumnIdentifier;
import workbench.f.y;

class ColumnInfoTableModel
   extends AbstractTableModel {
    
    private y info;
    

    /** 
     * Creates a new ColumnInfoTableModel object.
     */
    ColumnInfoTableModel(y info) {
        super();
        this.info = info;
    }


    //---------------------------------------------------------------------------------------------------------------
    //  Overriding methods of AbstractTableModel
    //---------------------------------------------------------------------------------------------------------------
    

    @Override
	public int getRowCount() {
        return this.info.l();
    }

    @Override
	public int getColumnCount() {
        return 5;
    }

    @Override
	public String getColumnName(int column) {
        if (0 == column) {
            return "Column Name";
        }

        if (1 == column) {
            return "Dbms Type";
        }

        if (2 == column) {
            return "Class Name";
        }

        if (3 == column) {
            return "Nullable";
        }

        if (4 == column) {
            return "Comment";
        }

        // Any index outside 0 to 4 yields a question mark instead of an exception.
        return "?";
    }

    @Override
	public Object getValueAt(int row, int column) {
        // The accessor chosen below must follow the same index order as getColumnName, so the two
        // methods have to change together.
        ColumnIdentifier ci = this.info.a(row);

        if (0 == column) {
            return ci.A();
        }

        if (1 == column) {
            return ci.w();
        }

        if (2 == column) {
            return ci.E();
        }

        if (3 == column) {
            return ci.v();
        }

        if (4 == column) {
            return ci.g();
        }

        return "?";
    }
}
