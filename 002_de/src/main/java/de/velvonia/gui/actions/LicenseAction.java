/*
 * Opens a modal license dialog owned by the main frame and filled with the license currently held
 * by the session checker.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.license.LicenseDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action to open license dialog
 *
 */
public final class LicenseAction extends AbstractAction
{
	/**
	 * constructor
	 */
	public LicenseAction()
	{
		this.putValue(NAME, "Manage License...");
	}

	public void actionPerformed(ActionEvent event)
	{
		 LicenseDialog licenseDialog = new LicenseDialog((Frame)MainController.getInstance().getFrame(), true);
		 // The dialog is set up and its license loaded before setVisible because, being modal, it
		 // blocks this method until it closes.
		 MainController.getInstance().setPanelContent(licenseDialog);
		 licenseDialog.setLicense(MainController.getInstance().sessionChecker.getLicense());
		 licenseDialog.setVisible(true);
	}
}
