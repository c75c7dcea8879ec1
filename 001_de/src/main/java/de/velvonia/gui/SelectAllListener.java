/*
 * Forwards each click to the wizard's selectAll, ticking the export checkbox on every table row.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener implements ActionListener
{
	final ExportWizard wizard;

	SelectAllListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.selectAll();
	}
}
