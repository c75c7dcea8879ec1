/*
 * Popup menu action that calls ClassesView.showSchema to open the schema page of the first
 * selected class in a browser.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class ShowSchemaAction extends AbstractAction {
	private static final Icon icon = IconManager.browserIcon;
	private ClassesView owner = null;

	ShowSchemaAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Show sql _schema for class...");
		putValue(SMALL_ICON, icon);

		// Starts disabled; it stays greyed out until setEnabled(true) is called on it.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.showSchema();
	}
}
