/*
 * Forwards clicks on the Basic authentication radio button to the proxy dialog's onBasicSelected,
 * which selects Basic and clears Digest.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler class
 * @see ProxySettingsDialog
 */
class BasicAuthListener implements ActionListener
{

	final ProxySettingsDialog dialog;

	BasicAuthListener(ProxySettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.onBasicSelected(ae);
	}
}
