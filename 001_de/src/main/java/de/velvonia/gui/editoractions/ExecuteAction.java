/*
 * Swing action bound to F5 that runs the current query in its editor tab through runQuery. Its
 * icon depends on the "ui.useAccessStyle" setting.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class ExecuteAction extends AbstractAction 
{
	private SqlEditorTab editor;
	/**
	 * Static and shared by all instances, so the setting is read once per class load and later
	 * changes are not picked up.
	 */
	private static Boolean useAccessStyle = null;
	
	public ExecuteAction(SqlEditorTab editor)
	{
		this.editor = editor;
	    putValue(NAME, "Execute");
	    putValue(ACTION_COMMAND_KEY, "execute");
	    putValue(SHORT_DESCRIPTION, "Execute current Query (F5)");
	    if(useAccessStyle == null)
	    	useAccessStyle = Boolean.valueOf(MainController.getInstance().getSettings().getProperty("ui.useAccessStyle", Boolean.FALSE.toString()));
	    if(useAccessStyle)
	    	 putValue(SMALL_ICON, IconManager.getIcon("exclamation.png"));
	    else
	    	putValue(SMALL_ICON, IconManager.getIcon("control_cursor_blue.png"));
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F5"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.runQuery();
	}
	
}
