package de.velvonia.gui.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes the edited max rows value of the toolbar into the editor settings. */
class MaxRowsKeyListener extends KeyAdapter
{
	private SqlEditorTab owner;

	MaxRowsKeyListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased( final KeyEvent e )
	{
		owner.syncMaxRows();
	}

	void clear()
	{
		owner = null;
	}
}
