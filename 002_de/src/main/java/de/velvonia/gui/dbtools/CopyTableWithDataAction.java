/*
 * Swing action labelled Copy Table (with data), with the shared copy icon, that passes each
 * invocation to TableToolsHandler.copyTable; dispose detaches it once it is no longer needed.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class CopyTableWithDataAction extends AbstractAction {
	/**
	 * Static, so every instance shares the one icon taken from IconManager.
	 */
	private static final Icon icon = IconManager.docCopyIcon;
	private TableToolsHandler controller = null;
	
	CopyTableWithDataAction(TableToolsHandler tableToolsHandler) {
		controller = tableToolsHandler;
		
		putValue(Action.NAME, "Copy Table (with data) ...");
        putValue(Action.SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		controller.copyTable();
	}
	
	
	/**
	 * Removes every listener from the changeSupport inherited from AbstractAction, then drops it
	 * and the handler reference so this action no longer keeps either reachable. Afterwards
	 * actionPerformed would fail on the null controller, so call dispose only when the action is
	 * no longer used.
	 */
	public void dispose() {
		for (PropertyChangeListener pcl: changeSupport.getPropertyChangeListeners())
			changeSupport.removePropertyChangeListener(pcl);
		changeSupport = null;
		
		controller = null;
	}
}
