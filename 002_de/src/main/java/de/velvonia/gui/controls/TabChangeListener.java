/*
 * Reacts to tab switches in ContentViewPanel by passing the current value to setContent again,
 * which clears every loaded flag and loads the newly selected tab.
 */
package de.velvonia.gui.controls;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
	final ContentViewPanel owner;TabChangeListener(ContentViewPanel owner) {
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e)
	{
		// Before any value is set, switching tabs loads nothing.
		if (owner.currentValue != null) {
			owner.setContent(owner.currentValue);
		}
	}
}
