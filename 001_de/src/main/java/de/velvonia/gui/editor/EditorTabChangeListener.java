/*
 * Calls refreshMetaData(true) on the owner when a change event arrives while the execution plan
 * panel exists and is the selected result tab. Any other tab is ignored.
 */
package de.velvonia.gui.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class EditorTabChangeListener implements ChangeListener
{
	private SqlEditorTab owner;

	EditorTabChangeListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void stateChanged( final ChangeEvent e )
	{
		if( null != owner.sqlPanel.executionPlanPanel )
		{
			if( owner.sqlPanel.resultTabs.getSelectedComponent() == owner.sqlPanel.executionPlanPanel )
				owner.refreshMetaData( true );
		}

	}

	void clear()
	{
		owner = null;
	}
}
