/*
 * Hides the export wizard's dialog when its close button fires, leaving the wizard and its panel
 * in place for reuse.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener2 implements ActionListener
{
	final ExportWizard wizard;

	CloseDialogListener2(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.wizard.dialog.setVisible( false );
	}
}
