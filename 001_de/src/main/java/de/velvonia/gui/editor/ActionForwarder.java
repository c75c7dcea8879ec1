/*
 * Forwards each action event unchanged to the target SqlEditorController's handleAction method and
 * keeps no other state.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
	final SqlEditorController target;

	ActionForwarder( SqlEditorController target )
	{
		this.target = target;
	}

	@Override
	public void actionPerformed( final ActionEvent e )
	{
		target.handleAction( e );
	}

}
