/*
 * Change listener on the trigger editor's tab pane that asks the editor to refresh the selected
 * tab on each switch.
 */
package de.velvonia.gui.dbtools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

	final TriggerEditor editor;

	TabChangeListener(final TriggerEditor editor) {
		this.editor = editor;
	}

	@Override
	public void stateChanged(final ChangeEvent arg0) {

		this.editor.refreshActiveTab();
	}

}
