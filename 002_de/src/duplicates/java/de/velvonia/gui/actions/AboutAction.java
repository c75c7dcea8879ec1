/*
 * Menu action that builds an AboutDialog owned by the main frame, centers it through
 * MainController before making it visible, and then shows it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.AboutDialog;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class AboutAction extends AbstractAction {

	public AboutAction() {
		putValue(NAME, "About...");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AboutDialog dlg = new AboutDialog(MainController.getInstance().getFrame());
		MainController.getInstance().centerWindow(dlg);
		dlg.setVisible(true);
	}

}
