/*
 * Change listener that forwards each change of the new-row check box to
 * TriggerEditorPanel.updateNewRowField, which keeps the alias field enabled only while the box is
 * ticked.
 */
package de.velvonia.gui.dbtools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class NewRowToggleListener implements ChangeListener {
	final TriggerEditorPanel panel;

	NewRowToggleListener(TriggerEditorPanel owner) { panel = owner; }
	public void stateChanged(ChangeEvent evt) { panel.updateNewRowField(evt); }
}
