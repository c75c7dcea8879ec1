/*
 * Calls syncAutoCommit on the owning SqlEditorTab for every action event. clear() nulls the owner,
 * so later events would throw.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
	private SqlEditorTab owner;

	ExecuteActionListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		owner.syncAutoCommit();
	}

	void clear()
	{
		owner = null;
	}
}
