/*
 * Listener that passes Add button clicks on to TableChooserPanel.onAdd for the panel it was built
 * with.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {

	final TableChooserPanel panel;
	
	AddButtonListener(TableChooserPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onAdd(e);		
	}

}
