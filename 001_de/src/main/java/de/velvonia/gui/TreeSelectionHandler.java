/*
 * Forwards every selection change to onSelectionChanged, which then updates the enabled actions,
 * the status bar and the viewer.
 */
package de.velvonia.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {

	final ScriptTreeController controller;

	TreeSelectionHandler(ScriptTreeController controller) {
		this.controller = controller;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {

		// immer zum controller weiterreichen
		controller.onSelectionChanged(e);

	}
}
