/*
 * Forwards to the wizard's selectSelected, ticking the export checkbox only on rows highlighted in
 * the table.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSelectedListener implements ActionListener
{
	final ExportWizard wizard;

	SelectSelectedListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.selectSelected();
	}
}
