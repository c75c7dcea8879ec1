/*
 * Treats a double click anywhere on the dialog's list as OK. Exactly two clicks are needed, so a
 * triple click does nothing, and onOk gets a null event.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
		final SelectionDialog dialog;
		
		DoubleClickListener(final SelectionDialog dialog)
		{
			super();
			this.dialog = dialog;
		}
		
		@Override
		public void mouseClicked(final MouseEvent e)
		{
			if (e.getClickCount() == 2)
		    {
				this.dialog.onOk(null);
		    }
		}
	}
