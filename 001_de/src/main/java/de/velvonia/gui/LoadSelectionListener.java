/*
 * Forwards the load-selection button to the wizard's loadSelection, which reads a selection file
 * and ticks matching rows.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadSelectionListener implements ActionListener
{
	final ExportWizard wizard;

	LoadSelectionListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.loadSelection();
	}
}
