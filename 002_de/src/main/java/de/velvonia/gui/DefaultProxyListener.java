/*
 * Forwards clicks on the default-settings radio button to the proxy dialog's onDefaultSelected,
 * which disables every custom proxy field again.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler class
 * @see ProxySettingsDialog
 */
class DefaultProxyListener implements ActionListener
{

	final ProxySettingsDialog dialog;

	DefaultProxyListener(ProxySettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.onDefaultSelected(ae);
	}
}
