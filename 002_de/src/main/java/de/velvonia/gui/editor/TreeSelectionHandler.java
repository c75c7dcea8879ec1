/*
 * Passes every tree selection change to the controller, whose field must be set before this
 * handler is registered.
 */
package de.velvonia.gui.editor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class TreeSelectionHandler implements TreeSelectionListener {
	MetaDataTreeController controller;

	@Override
	public void valueChanged(final TreeSelectionEvent e) {
		controller.onSelectionChanged(e);
	}

}
