/*
 * Shows the execution plan tab through the owner's result panel when the item becomes selected and
 * removes it on deselection. clear() nulls the owner.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleItemListener implements ItemListener
{
	private SqlEditorTab owner;

	ToggleItemListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void itemStateChanged( final ItemEvent e )
	{
		owner.sqlPanel.setExecutionPlanVisible( e.getStateChange() == ItemEvent.SELECTED );
	};

	void clear()
	{
		owner = null;
	}
}
