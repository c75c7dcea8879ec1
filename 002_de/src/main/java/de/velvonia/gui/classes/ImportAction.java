/*
 * Popup menu action labelled "Import..." with the doc_import.png icon; triggering it calls
 * ClassesView.importClasses, which imports the chosen files into the current namespace and
 * compiles them.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ImportAction extends AbstractAction {
	private static final Icon icon =
			new ImageIcon(IconManager.class.getResource("doc_import.png"));

	private ClassesView owner = null;

	ImportAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Import...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.importClasses();
	}
}
