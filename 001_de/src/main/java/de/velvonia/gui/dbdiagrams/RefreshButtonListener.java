/*
 * Listener that passes Refresh button clicks on to TableChooserPanel.onRefresh for the panel it
 * was built with.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonListener implements ActionListener {

	final TableChooserPanel panel;
	
	RefreshButtonListener( TableChooserPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onRefresh(e);		
	}

}
