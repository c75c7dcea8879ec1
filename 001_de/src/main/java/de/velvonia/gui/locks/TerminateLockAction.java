/*
 * Popup action labelled "Terminate Lock" that delegates to LocktableTab.terminateSelectedLock,
 * which deletes the lock for the PID selected in the detail table and then refreshes.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class TerminateLockAction extends AbstractAction {
	
	/**
	 * Shared by all instances of the action.
	 */
	private static final Icon icon = IconManager.getIcon("delete.png");
	
	private LocktableTab owner;
	
	TerminateLockAction(LocktableTab owner) {
		this.owner = owner;
		putValue(Action.NAME, "Terminate Lock");
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent ev) {
		owner.terminateSelectedLock();
	}
	
}
