/*
 * Mirrors a selection in the row-header table onto the data table, selecting the whole span from
 * the first to the last chosen row across every column.
 */
package de.velvonia.gui.controls;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionSync
   implements ListSelectionListener {

	final ResultTablePanel owner;

	RowSelectionSync(ResultTablePanel owner) {
		super();
        this.owner = owner;
	}


    @Override
    public void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            int[] rows = this.owner.rowHeaderTable.getSelectedRows();
            if (null != rows && rows.length > 0){
                // The data table is disabled while its selection is rewritten and enabled again
                // afterwards; with a NoFireSelectionModel this keeps its listeners from echoing
                // the change back.
                this.owner.dataTable.setEnabled(false);
                this.owner.dataTable.setRowSelectionInterval(rows[0], rows[rows.length - 1]);
                this.owner.dataTable.setColumnSelectionInterval(0, this.owner.dataTable.getColumnCount() - 1);
                this.owner.dataTable.setEnabled(true);
                this.owner.dataTable.requestFocus();
            }
        }
    }// valueChanged()

}// class
