/*
 * Export button listener that hands the click to the wizard's executeExport, which gathers the
 * ticked tables and runs the export.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteExportListener implements ActionListener
{
	final ExportWizard wizard;

	ExecuteExportListener(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		this.wizard.executeExport();
	}
}
