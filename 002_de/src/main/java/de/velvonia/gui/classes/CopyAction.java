/*
 * Popup menu action labelled "Copy..." that calls ClassesView.copySelected, which copies the
 * selected classes to a chosen server and namespace.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class CopyAction extends AbstractAction {
	private static final Icon icon = IconManager.docCopyIcon;

	private ClassesView owner = null;

	CopyAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Copy...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.copySelected();
	}
}
