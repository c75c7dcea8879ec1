/*
 * Swing action that runs the current query on Ctrl+Enter by calling the editor tab's runQuery.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class ExecuteCtrlEnterAction extends AbstractAction
{
	private SqlEditorTab editor;
	public ExecuteCtrlEnterAction(SqlEditorTab editor)
	{
		this.editor = editor;
		// It shares the "execute" command key, the runQuery target and one icon with
		// ExecuteAction. It differs in its accelerator and in having no NAME, so a button using it
		// shows no text.
		putValue(ACTION_COMMAND_KEY, "execute");
	    putValue(SHORT_DESCRIPTION, "Execute current Query (CTRL+ENTER)");
	    putValue(SMALL_ICON, IconManager.getIcon("control_cursor_blue.png"));
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_DOWN_MASK));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		editor.runQuery();
	}

}
