/*
 * Passes item events to the owner's setIsolationLevel only when an item becomes selected, ignoring
 * the matching deselect event. clear() nulls the owner afterwards.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectListener implements ItemListener
{
	private SqlEditorTab owner;

	ItemSelectListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( final ItemEvent e )
	{
		// uebergeben wir das Event direkt
		if( e.getStateChange() == java.awt.event.ItemEvent.SELECTED )
			owner.setIsolationLevel( e );

	};

	void clear()
	{
		owner = null;
	};

}
