/*
 * Listener that runs the held trigger's DDL on the editor's connection and closes the dialog only
 * if that update succeeds.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

class SaveListener implements ActionListener
{

	final TriggerEditor editor;

	SaveListener(final TriggerEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void actionPerformed(final ActionEvent aev)
	{
		// save
		try
		{
			this.editor.connection
					.createStatement()
					.executeUpdate(
							this.editor.trigger
									.getDdl());
		}
		catch (SQLException e)
		{
			// On an SQL error the failure is reported and the method returns, so the dialog stays
			// open and saved keeps its value.
			ErrorReporter.reportException(e);
			return;
		}
		// close
		this.editor.dialog.setVisible(false);
		this.editor.saved = false;
	}

}
