/*
 * Action that opens the license dialog as a modal child of the main window, filled with the
 * license from the resource loader.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.license.LicenseDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class ManageLicenseAction extends AbstractAction {

	public ManageLicenseAction() {
		super();
		putValue(Action.NAME,"Manage License..."); //$NON-NLS-1$
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast requires the main window to be a Frame; the true argument makes the dialog
		// modal.
		LicenseDialog d = new LicenseDialog((Frame) MainController.getInstance().getWindow(), true);
		GuiUtils.centerOverMain(d);
		d.setLicense(MainController.getInstance().resourceLoader.getLicense() );
		// A modal dialog blocks in setVisible until it closes, so the license has to be set before
		// this line.
		d.setVisible(true);
	}

}
