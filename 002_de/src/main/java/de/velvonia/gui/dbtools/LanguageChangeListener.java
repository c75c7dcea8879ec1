/*
 * Change listener that forwards each change of the SQL language button to
 * TriggerEditorPanel.updateLanguageControls, which enables or clears the SQL-only clauses.
 */
package de.velvonia.gui.dbtools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LanguageChangeListener implements ChangeListener {
	final TriggerEditorPanel panel;

	LanguageChangeListener(TriggerEditorPanel owner) { panel = owner; }
	public void stateChanged(ChangeEvent evt) { panel.updateLanguageControls(evt); }
}
