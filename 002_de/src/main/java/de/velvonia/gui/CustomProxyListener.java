/*
 * Forwards clicks on the custom-settings radio button to the proxy dialog's onCustomSelected,
 * which enables every custom proxy field and both authentication options.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler class
 * @see ProxySettingsDialog
 */
class CustomProxyListener implements ActionListener
{

	final ProxySettingsDialog dialog;

	CustomProxyListener(ProxySettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.onCustomSelected(ae);
	}
}
