/*
 * Button listener that forwards each click to the wizard's deselectAll, clearing the export
 * checkbox on every table row.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeselectAllListener implements ActionListener
{
	final ExportWizard wizard;

	DeselectAllListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.deselectAll();
	}
}
