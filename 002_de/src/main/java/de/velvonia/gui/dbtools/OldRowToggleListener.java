/*
 * Change listener that forwards each change of the old-row check box to
 * TriggerEditorPanel.updateOldRowField, which keeps the alias field enabled only while the box is
 * ticked.
 */
package de.velvonia.gui.dbtools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OldRowToggleListener implements ChangeListener {
	final TriggerEditorPanel panel;

	OldRowToggleListener(TriggerEditorPanel owner) { panel = owner; }
	public void stateChanged(ChangeEvent evt) { panel.updateOldRowField(evt); }
}
