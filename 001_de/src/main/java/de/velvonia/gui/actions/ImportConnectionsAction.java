/*
 * Action that starts the import of locally configured server connections; a new ConnectionImporter
 * created on each click does all the work through importServers.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class ImportConnectionsAction extends AbstractAction {
	
	/**
	 * Loaded once at class initialisation and shared by all instances.
	 */
	private final static Icon serverAddIcon = IconManager.getIcon("server_add.png"); //$NON-NLS-1$
	
	ImportConnectionsAction() {
	    putValue(Action.NAME,"Import Caché connections..."); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, serverAddIcon);
		putValue(Action.LONG_DESCRIPTION,"Import local Caché server connections into Caché Monitor"); //$NON-NLS-1$
	}		
		
	@Override
	public void actionPerformed(ActionEvent e) {
		
		new de.velvonia.gui.ConnectionImporter().importServers();
	}

}
