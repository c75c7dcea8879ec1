/*
 * Forwards clicks on the Digest authentication radio button to the proxy dialog's
 * onDigestSelected, which selects Digest and clears Basic.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler class
 * @see ProxySettingsDialog
 */
class DigestAuthListener implements ActionListener
{

	final ProxySettingsDialog dialog;

	DigestAuthListener(ProxySettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.onDigestSelected(ae);
	}
}
