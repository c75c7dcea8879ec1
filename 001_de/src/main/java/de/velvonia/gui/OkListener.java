/*
 * Forwards OK button clicks to the dialog's onOk, which hides and disposes the dialog without
 * setting the cancelled flag.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
		final SelectionDialog dialog;
		OkListener(final SelectionDialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void actionPerformed(final ActionEvent e) {
			  this.dialog.onOk(e);
		}
	}
