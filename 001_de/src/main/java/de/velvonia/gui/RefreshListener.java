/*
 * Forwards Refresh button clicks to the dialog's onRefresh; the button stays hidden until
 * showRefreshButton is called.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
		final SelectionDialog dialog;
		RefreshListener(final SelectionDialog dialog)
		{
			this.dialog = dialog;
		}
		@Override
		public void actionPerformed(final ActionEvent e) {
			this.dialog.onRefresh(e);
		}
	}
