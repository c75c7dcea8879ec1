/*
 * Forwards each change event to the owning TriggerEditorPanel's updateNewRowEnabled; the panel
 * holds the logic and this class only adapts the listener interface.
 */
package de.velvonia.gui.tables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventForwarderD implements ChangeListener
{

	final TriggerEditorPanel owner;

	ChangeEventForwarderD(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.updateNewRowEnabled(e);
	}

}
