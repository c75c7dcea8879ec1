/*
 * Routes mouse events on the tree to the controller. A double-click on a row runs the open action.
 * Press, click and release each call maybeShowPopup, because the event that counts as popup
 * trigger differs between platforms.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ScriptTreeMouseListener extends MouseAdapter {

	final ScriptTreeController controller;

	ScriptTreeMouseListener(ScriptTreeController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void mousePressed(MouseEvent e) {

		// wenn auf das item geklickt wurde
		int clickedIndex = controller.tree.getRowForLocation(e.getX(),
				e.getY());

		// finde den pfad
		controller.tree.getPathForLocation(e.getX(), e.getY());

		// A row of -1 means no row lies under the pointer, so double-clicks on empty space open
		// nothing.
		if (clickedIndex != -1 && e.getClickCount() == 2) {

			// wenn das was geholt wurde doppelklick
			controller.openAction.actionPerformed(null);

		}

		controller.maybeShowPopup(e);
	}

	@Override
	public void mouseClicked(MouseEvent e) {

		controller.maybeShowPopup(e);

	}

	@Override
	public void mouseReleased(MouseEvent e) {

		controller.maybeShowPopup(e);

	}

}
