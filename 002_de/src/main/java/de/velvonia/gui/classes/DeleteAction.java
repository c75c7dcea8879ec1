/*
 * Popup menu action labelled "Delete..." that calls ClassesView.deleteSelected, which asks for
 * confirmation before deleting the selected classes.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class DeleteAction extends AbstractAction {
	private static final Icon icon = IconManager.deleteIcon;

	private ClassesView owner = null;

	DeleteAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Delete...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.deleteSelected();
	}
}
