/*
 * Passes each change event unchanged to the owning TriggerEditorPanel's updateWhenEnabled, so one
 * panel can register several distinct change handlers.
 */
package de.velvonia.gui.tables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventForwarderB implements ChangeListener
{

	final TriggerEditorPanel owner;

	ChangeEventForwarderB(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.updateWhenEnabled(e);
	}

}
