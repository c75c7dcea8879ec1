/*
 * Mouse handler for the result table: a popup trigger opens the panel's popup menu, and a
 * double-click sends the selected cell's value to the MainController frame.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseHandler extends MouseAdapter
{
	final ResultPanel owner;TableMouseHandler(ResultPanel owner) {
		super();
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e)
	{
		// Checked on both press and release because platforms differ on which event is the popup
		// trigger.
		if (e.isPopupTrigger())
		{
			owner.showPopupMenu(e);
		}
		else if (e.getClickCount() == 2)
		{
			int row = owner.getSelectedRow();
			int col = owner.table.getSelectedColumn();
			// Without a selected row or column it returns before consume, so the event is left
			// unconsumed.
			if (col == -1 || row == -1) return;

			Object value = owner.table.getValueAt(row, col);
			MainController.getInstance().showFrame();
			MainController.getInstance().setPanelContent(value);
		}
		e.consume();
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger()) owner.showPopupMenu(e);
	}


}
