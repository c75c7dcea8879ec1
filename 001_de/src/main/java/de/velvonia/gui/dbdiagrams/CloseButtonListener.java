/*
 * Listener that passes Close button clicks on to TableChooserPanel.onClose for the panel it was
 * built with.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {

	final TableChooserPanel panel;
	
	CloseButtonListener(TableChooserPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onClose(e);		
	}

}
