/*
 * Action labelled "Refresh" with an icon and the F4 accelerator; it calls refresh on its owning
 * LocktableTab, which reloads the lock table.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

final class RefreshAction extends AbstractAction {
	
	/**
	 * Loaded once per class and shared by every instance.
	 */
	private static final Icon icon = IconManager.getIcon("refresh.png");
	
	private LocktableTab owner;
	
	RefreshAction(LocktableTab owner) {
		this.owner = owner;
		putValue(Action.NAME, "Refresh");
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.SMALL_ICON, icon);
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
	}
	
	public void actionPerformed(ActionEvent ev) {
		owner.refresh();
	}
	
}
