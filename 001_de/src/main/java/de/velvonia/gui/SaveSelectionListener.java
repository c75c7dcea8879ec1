/*
 * Forwards the save-selection button to the wizard's saveSelection, which writes the ticked rows
 * to a selection file.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSelectionListener implements ActionListener
{
	final ExportWizard wizard;

	SaveSelectionListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.saveSelection();
	}
}
