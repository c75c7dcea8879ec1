/*
 * Calls syncResultInNewTab on the owning SqlEditorTab for every action event, whatever its source.
 * clear() nulls the owner, so an event arriving afterwards would throw a NullPointerException.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionTriggerListener implements ActionListener
{
	private SqlEditorTab owner;

	ActionTriggerListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		owner.syncResultInNewTab();
	};

	void clear()
	{
		owner = null;
	}
}
