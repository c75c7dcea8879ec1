/*
 * Popup menu action labelled "Compile..." with the compile.png icon loaded from IconManager's
 * resources; triggering it calls ClassesView.compileSelected, which compiles the first selected
 * class.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class CompileAction extends AbstractAction {
	private static final Icon icon =
			new ImageIcon(IconManager.class.getResource("compile.png"));

	private ClassesView owner = null;

	CompileAction(ClassesView owner) {
		super();
		this.owner = owner;
		putValue(NAME, "Compile...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.compileSelected();
	}
}
