/*
 * Listener that forwards to the wizard's deselectSelected, unticking the export checkbox only on
 * rows currently highlighted in the table.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectSelectedListener implements ActionListener
{
	final ExportWizard wizard;

	DeselectSelectedListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.deselectSelected();
	}
}
