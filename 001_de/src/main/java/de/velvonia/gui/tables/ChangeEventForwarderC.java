/*
 * Forwards each change event to the owning TriggerEditorPanel's updateOldRowEnabled; the panel
 * holds the logic and this class only adapts the listener interface.
 */
package de.velvonia.gui.tables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventForwarderC implements ChangeListener
{

	final TriggerEditorPanel owner;

	ChangeEventForwarderC(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.updateOldRowEnabled(e);
	}

}
