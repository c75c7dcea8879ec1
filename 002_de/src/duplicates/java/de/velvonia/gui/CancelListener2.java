/*
 * Forwards the Cancel button's action event to the proxy dialog's onCancel, which disposes the
 * dialog.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Event handler class
 * @see ProxySettingsDialog
 */
class CancelListener2 implements ActionListener
{

	final ProxySettingsDialog dialog;

	CancelListener2(ProxySettingsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		dialog.onCancel(ae);
	}
}
