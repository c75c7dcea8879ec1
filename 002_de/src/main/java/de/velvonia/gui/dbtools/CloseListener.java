/*
 * Listener that hides the trigger editor's dialog and sets its saved flag to true, without writing
 * anything to the database.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {

	final TriggerEditor editor;

	CloseListener(final TriggerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		this.editor.dialog.setVisible(false);
		this.editor.saved = true;

	}

}
