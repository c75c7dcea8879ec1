/*
 * Forwards Cancel button clicks to the owning dialog's onCancel, which hides the dialog, marks it
 * cancelled and disposes it.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener2 implements ActionListener {
		final SelectionDialog dialog;
		CancelListener2(final SelectionDialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void actionPerformed(final ActionEvent e) {
			dialog.onCancel(e);
		}
	}
