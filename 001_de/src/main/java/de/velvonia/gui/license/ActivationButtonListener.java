package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener class for activate button
 */
class ActivationButtonListener implements ActionListener {
	/**
	 * Fixed at construction; every Activate click is forwarded to this dialog's submitActivation.
	 */
	final ManActivationDialog owner;

	ActivationButtonListener(ManActivationDialog mad) {
		owner = mad;
	}

	/**
	 * event handler for the Activate button
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		owner.submitActivation(ae);
	}
}
