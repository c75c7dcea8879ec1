/*
 * Forwards each item selection change to the owning TriggerEditorPanel's updateColumnListEnabled,
 * adapting the panel to the AWT ItemListener interface.
 */
package de.velvonia.gui.tables;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemEventForwarder implements ItemListener
{

	final TriggerEditorPanel owner;

	ItemEventForwarder(TriggerEditorPanel theOwner)
	{
		super();
		owner = theOwner;
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
		owner.updateColumnListEnabled(e);
	}

}
