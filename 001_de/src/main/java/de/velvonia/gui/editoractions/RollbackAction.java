/*
 * Swing action that rolls back the current transaction of its editor tab.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class RollbackAction extends AbstractAction
{
	private SqlEditorTab editor;
	
	public RollbackAction(SqlEditorTab editor)
	{
		putValue(ACTION_COMMAND_KEY, "rollback");
		putValue(SHORT_DESCRIPTION, "Rollback");
	    putValue(SMALL_ICON, IconManager.getIcon("after_delete.png"));
	    // Starts disabled, like CommitAction, so it is inactive until something enables this
	    // instance.
	    setEnabled(false);
	    this.editor =editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.rollbackTransaction();
	}
	
}
