/*
 * Item listener that forwards each state change of the update-event check box to
 * TriggerEditorPanel.updateColumnList, which enables or disables the column list.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ColumnListToggleListener implements ItemListener {
	final TriggerEditorPanel panel;

	ColumnListToggleListener(TriggerEditorPanel owner) { panel = owner; }
	public void itemStateChanged(ItemEvent evt) { panel.updateColumnList(evt); }
}
