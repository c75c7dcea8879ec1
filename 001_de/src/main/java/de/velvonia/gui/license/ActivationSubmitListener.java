package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that copies the request message
 */
class ActivationSubmitListener implements ActionListener {
	final ManActivationDialog owner;

	ActivationSubmitListener(ManActivationDialog mad) {
		owner = mad;
	}

	/**
	 * action listener for copying the request message
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Runs on every action, so repeated clicks copy the request message each time.
		owner.copyRequestMessage(ae);
	}
}
