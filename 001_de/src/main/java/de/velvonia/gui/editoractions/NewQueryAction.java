/*
 * Swing action bound to Ctrl+N that calls its editor tab's openNewTab.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class NewQueryAction extends AbstractAction 
{
	private SqlEditorTab editor;
	
	public NewQueryAction(SqlEditorTab editor)
	{
		this.editor = editor;
	    // The command key is "New Query" and there is no NAME, so buttons using this action show
	    // only the icon.
	    putValue(ACTION_COMMAND_KEY, "New Query");
	    putValue(SMALL_ICON, IconManager.getIcon("sqlplain.png"));
	    putValue(SHORT_DESCRIPTION, "Open new Query (CTRL+N)");
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Opening the tab is left entirely to the editor.
		editor.openNewTab();
	}
	
}
