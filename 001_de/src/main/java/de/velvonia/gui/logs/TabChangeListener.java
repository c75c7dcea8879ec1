/*
 * Change listener that forwards every tab switch in the log panel to LogsTab.onTabChanged, which
 * starts the matching loader.
 */
package de.velvonia.gui.logs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
	
	final LogsTab owner;
	
	TabChangeListener(LogsTab owner) {
		this.owner = owner;
	}
	
	@Override
	public void stateChanged(ChangeEvent ev) {
		owner.onTabChanged();
	}
	
}
