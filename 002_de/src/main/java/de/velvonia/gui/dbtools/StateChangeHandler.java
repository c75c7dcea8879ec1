/*
 * Change listener that calls the owner's edit with a null event on every state change, reporting
 * any exception instead of letting it reach the Swing event thread.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeHandler implements ChangeListener {

	final TableToolsHandler owner;

	StateChangeHandler(final TableToolsHandler owner) {
		this.owner = owner;
	}

	@Override
	public void stateChanged(final ChangeEvent arg0) {
		try {
		owner.edit((ActionEvent) null);
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		}
	}

}
