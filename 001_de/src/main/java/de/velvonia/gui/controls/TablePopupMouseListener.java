/*
 * Mouse handling for the result table. A popup trigger opens the owner's context menu. When the
 * owner allows searching, a double click sends the selected cell's model value to the main
 * window's content panel and brings that window forward.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TablePopupMouseListener
   extends MouseAdapter {
   
	final ResultTablePanel owner;

	TablePopupMouseListener(ResultTablePanel owner) {
		super();
        this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) { 
        // The trigger is checked on both press and release because platforms differ in which event
        // carries it.
        if (e.isPopupTrigger()) { 
            this.owner.showContextMenu(e);
            e.consume();
        }
        else {
            if (this.owner.searchEnabled) {
                if (2 == e.getClickCount()) {
                    int modelRow = this.owner.getSelectedModelRow();
                    int col = this.owner.dataTable.getSelectedColumn();
                    
                    if (-1 == col || -1 == modelRow) {
                        return;
                    }
                    
                    // The view column is converted to a model index so the right value is read
                    // after columns were moved or hidden.
                    Object value = this.owner.dataTable.getModel().getValueAt(modelRow, this.owner.dataTable.convertColumnIndexToModel(col));
                    MainController.getInstance().showFrame();
                    MainController.getInstance().setPanelContent(value);

                    e.consume();
                }// if
            }// if
        }// if
    }// mousePressed()
    
    @Override
	public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) { 
            this.owner.showContextMenu(e);
        }
    }
}// class TablePopupMouseListener
