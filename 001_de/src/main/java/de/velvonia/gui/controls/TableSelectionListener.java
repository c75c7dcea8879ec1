/*
 * Reacts only to settled selection changes in the data table. It enables the copy-selected menu
 * only while something is selected, and it pushes the selected cell's value to the main content
 * panel once the main controller is ready. It also mirrors the first selected row onto the
 * row-header table.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {
    
	final ResultTablePanel owner;
	private int lastRow;

	TableSelectionListener(ResultTablePanel owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            int row = this.owner.dataTable.getSelectedRow();
            
            if (this.owner.dataTable.getSelectionModel().isSelectionEmpty()){
            	if (null != this.owner.copySelectedMenu) {
                    this.owner.copySelectedMenu.setEnabled(false);
                }
            }
            else {
                if (null != this.owner.copySelectedMenu) {
                    this.owner.copySelectedMenu.setEnabled(true);
                }

                if (MainController.getInstance().isReady()){
                    int col = this.owner.dataTable.getSelectedColumn();
                    Object value = this.owner.dataTable.getValueAt(row, col);
                    MainController.getInstance().setPanelContent(value);
                }
            }

            // lastRow starts at 0 and is compared with the first selected row, which is -1 when
            // nothing is selected. The row header is disabled during the update so its muted
            // selection model does not notify its own listeners.
            if (row != this.lastRow){
                this.owner.rowHeaderTable.setEnabled(false);
                this.owner.rowHeaderTable.clearSelection();
                this.owner.rowHeaderTable.getSelectionModel().addSelectionInterval(row, row);
                this.owner.rowHeaderTable.setEnabled(true);
                lastRow = row;
            } 
        }// if
    }// valueChanged()
}// class TableSelectionListener
