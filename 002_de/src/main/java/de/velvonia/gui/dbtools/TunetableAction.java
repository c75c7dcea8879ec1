/*
 * Swing action with a fixed label, icon and tooltip that hands each trigger to the handler's table
 * tuning; dispose detaches listeners and releases the handler.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class TunetableAction extends AbstractAction {
	/**
	 * Loaded once from the resource next to IconManager and shared by every instance.
	 */
	private static final Icon icon = new ImageIcon(IconManager.class.getResource("tunetable.png"));
	private TableToolsHandler controller = null;
	
	TunetableAction(TableToolsHandler tableToolsHandler) {
		controller = tableToolsHandler;
		
		putValue(Action.NAME, "Tunetable");
        putValue(Action.SMALL_ICON, icon);
		putValue(Action.SHORT_DESCRIPTION, "Tunetable calculate the column selectivity for a table");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		controller.tuneTables();
	}
	
	
	public void dispose() {
		// Removes the listeners held in AbstractAction's inherited changeSupport before nulling
		// it.
		for (PropertyChangeListener pcl: changeSupport.getPropertyChangeListeners())
			changeSupport.removePropertyChangeListener(pcl);
		changeSupport = null;
		
		controller = null;
	}
}
