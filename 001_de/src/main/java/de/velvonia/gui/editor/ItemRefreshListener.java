/*
 * Calls syncResultAsGrid on the owning SqlEditorTab for every item event, both select and
 * deselect. clear() nulls the owner.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemRefreshListener implements ItemListener
{
	private SqlEditorTab owner;

	ItemRefreshListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( final ItemEvent e )
	{
		owner.syncResultAsGrid();

	};

	void clear()
	{
		owner = null;
	};

}
