/*
 * List selection listener that, once a selection change stops adjusting, tells the owner a table
 * was selected and then calls its edit; exceptions are reported.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionHandler implements ListSelectionListener {

	final TableToolsHandler owner;

	TableSelectionHandler(final TableToolsHandler owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(final ListSelectionEvent arg0) {
		try {
		// Intermediate events during a drag are skipped, so the owner reacts once per settled
		// selection.
		if (!arg0.getValueIsAdjusting()) {
			owner.onTableSelected();
			owner.edit((ActionEvent) null);
		}
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		}
	}

}
