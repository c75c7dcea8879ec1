/*
 * On a settled selection change, clears both loaded flags and reloads details for the new row.
 * Events that are still adjusting are skipped, e.g. while a mouse drag extends the selection.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionListener implements ListSelectionListener {

	final ClassesView owner;

	TableSelectionListener(ClassesView owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		try {
			if (!e.getValueIsAdjusting()) {
				owner.loaded[0] = false;
				owner.loaded[1] = false;
				owner.showSelection();
			}
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}
}
