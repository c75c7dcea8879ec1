package de.velvonia.gui.editor;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes the edited max chars value of the toolbar into the editor settings. */
class MaxCharsKeyListener extends KeyAdapter
{
	private SqlEditorTab owner;

	MaxCharsKeyListener( final SqlEditorTab owner )
	{
		this.owner = owner;
	}

	@Override
	public void keyReleased( final KeyEvent e )
	{
		owner.syncMaxChars();
	}

	void clear()
	{
		owner = null;
	}
}
