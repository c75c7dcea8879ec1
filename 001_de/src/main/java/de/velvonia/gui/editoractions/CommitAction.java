/*
 * Swing action that commits the current transaction of the SQL editor tab it was built for, by
 * delegating to that tab's commitTransaction.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CommitAction extends AbstractAction
{
	private SqlEditorTab editor;
	public CommitAction(SqlEditorTab editor)
	{
		putValue(ACTION_COMMAND_KEY, "commit");
		putValue(SHORT_DESCRIPTION, "Commit");
	    putValue(SMALL_ICON, IconManager.getIcon("before_change.png"));
		// Starts disabled, so controls bound to it stay inactive until something calls
		// setEnabled(true) on this instance.
		setEnabled(false);
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.commitTransaction();
	}
}
