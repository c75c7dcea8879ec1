/*
 * Popup menu action labelled "Export..." with the doc_export.png icon; triggering it calls
 * ClassesView.exportSelected, which writes the selected classes into a chosen directory.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ExportAction extends AbstractAction {
	private static final Icon icon =
			new ImageIcon(IconManager.class.getResource("doc_export.png"));

	private ClassesView owner = null;

	ExportAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Export...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.exportSelected();
	}
}
