/*
 * Change listener that forwards each change of the WHEN check box to
 * TriggerEditorPanel.updateWhenField, which enables the condition field while the box is ticked.
 */
package de.velvonia.gui.dbtools;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WhenToggleListener implements ChangeListener {
	final TriggerEditorPanel panel;

	WhenToggleListener(TriggerEditorPanel owner) { panel = owner; }
	public void stateChanged(ChangeEvent evt) { panel.updateWhenField(evt); }
}
