/*
 * Popup-menu action that opens the add-table dialog of the diagram stored as its folder node's
 * user object.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class AddTableAction extends AbstractAction {

	final DbDiagramFolderNode node;

	AddTableAction(DbDiagramFolderNode node, String name, Icon icon) {
		super(name, icon);
		this.node = node;																																		
	}
	
	/**
	 * The user object must be a DbDiagramNode, as set in that class's constructor, or the cast
	 * fails.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		((DbDiagramNode) node.getUserObject()).addTable();
	}

}
