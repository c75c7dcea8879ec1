/*
 * Handles the window's close button on a SelectionDialog the same way as Cancel: hide the dialog,
 * set its cancelled flag, then dispose it.
 */
package de.velvonia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosingListener extends WindowAdapter {
		final SelectionDialog dialog;
		ClosingListener(final SelectionDialog dialog)
		{
			super();
			this.dialog = dialog;
		}
		@Override
		public void windowClosing(final WindowEvent e) {
			  this.dialog.setVisible(false);
			  this.dialog.cancelled = true;
			  this.dialog.dispose();

		}
	}
