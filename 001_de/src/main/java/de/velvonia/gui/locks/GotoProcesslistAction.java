/*
 * Popup action for the lock table that asks the MainController singleton to send the selected
 * lock's PID to the node named "Processlist", so that view can select the matching process.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class GotoProcesslistAction extends AbstractAction {
	
	private static final Icon icon = IconManager.getIcon("processinfo.png");
	
	private LocktableTab tab;
	
	GotoProcesslistAction(LocktableTab tab) {
		this.tab = tab;
		putValue(Action.NAME, "Goto Processlist for PID");
		putValue(Action.SMALL_ICON, icon);
		
		this.tab = tab;
	}
	
	public void actionPerformed(ActionEvent ev) {
		// getSelectedPid returns null when no lock row is selected, and that null is passed on to
		// sendToNode unchanged.
		MainController.getInstance().sendToNode("Processlist", tab.getSelectedPid());
	}
	
}
