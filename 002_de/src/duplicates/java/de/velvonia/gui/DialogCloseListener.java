package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener hides the wizard dialog. 
 *
 */
class DialogCloseListener implements ActionListener {
	
	/** the export wizard */
	final ExportWizard owner;

	/**
	 * Instantiates a new dialog close listener.
	 *
	 * @param owner A reference to the owning wizard
	 */
	DialogCloseListener(ExportWizard owner) {
		this.owner = owner;
	}
	
	/**
	 * Only hide the wizard window.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is hidden, not disposed, so the owner keeps the same dialog instance.
		owner.dialog.setVisible(false);
	}

}
