/*
 * Swing action that makes its editor tab export the query result into a new table through
 * exportQueryToTable.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ExecuteToTableAction extends AbstractAction 
{
	/**
	 * Loaded once when the class is initialised and shared by every instance.
	 */
	private static final Icon icon = IconManager.getIcon("table_add.png");
	private SqlEditorTab editor;
	public ExecuteToTableAction(SqlEditorTab editor)
	{
		this.editor = editor;
		putValue(NAME, "Execute to table");
	    putValue(ACTION_COMMAND_KEY, "execute2table");
	    putValue(SHORT_DESCRIPTION, "Create a new Table, execute the selected SQL and copy the result to that table");
	    putValue(SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.exportQueryToTable();
	}
}
