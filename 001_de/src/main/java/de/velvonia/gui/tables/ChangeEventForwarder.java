/*
 * Relays every change event it receives to the owning TriggerEditorPanel's
 * updateLanguageDependents, so the panel reacts without implementing ChangeListener itself.
 */
package de.velvonia.gui.tables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeEventForwarder implements ChangeListener
{

	final TriggerEditorPanel owner;

	ChangeEventForwarder(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		owner.updateLanguageDependents(e);
	}

}
