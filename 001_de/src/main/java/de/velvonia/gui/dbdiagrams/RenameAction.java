/*
 * Popup-menu action that calls rename on the diagram behind its folder node; the folder node adds
 * it disabled.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RenameAction extends AbstractAction {

	final DbDiagramFolderNode node;
	
	RenameAction(DbDiagramFolderNode node, String name, Icon icon) {
		super(name, icon);
		this.node = node;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		((DbDiagramNode) node.getUserObject()).rename();	
	}

}
