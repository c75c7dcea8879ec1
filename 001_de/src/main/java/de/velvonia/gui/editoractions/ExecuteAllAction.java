/*
 * Swing action bound to F9, labelled "Execute all", that runs its editor tab's runStatement
 * method.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class ExecuteAllAction extends AbstractAction 
{
	private SqlEditorTab editor;
	public ExecuteAllAction(SqlEditorTab editor)
	{
		this.editor = editor;
		putValue(NAME, "Execute all");
	    putValue(ACTION_COMMAND_KEY, "executeall");
	    putValue(SHORT_DESCRIPTION, "Execute all (F9)");
	    putValue(SMALL_ICON, IconManager.getIcon("control_repeat_blue.png"));
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F9"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Delegation is the whole behaviour; what is executed is decided by the editor tab.
		editor.runStatement();
	}
	
}
