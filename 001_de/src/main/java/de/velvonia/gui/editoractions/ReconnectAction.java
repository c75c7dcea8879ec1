/*
 * Swing action that reconnects its editor tab and routes any failure to ErrorReporter.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ReconnectAction extends AbstractAction 
{
	/**
	 * Loaded once at class initialisation and shared by all instances.
	 */
	private static final Icon icon = IconManager.getIcon("refresh.png");
	private SqlEditorTab editor;
	
	public ReconnectAction(SqlEditorTab editor)
	{
		this.editor = editor;
	    putValue(ACTION_COMMAND_KEY, "Reconnect Query Analyzer");
	    putValue(SMALL_ICON, icon);
	    putValue(SHORT_DESCRIPTION, "Reconnect Query Analyzer");
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
        // Any exception from reconnect is reported instead of escaping to the Swing event thread.
        try
		{
        	editor.reconnect();
		} catch (Exception e1)
		{
			ErrorReporter.report(e1);
		}
		
	}
	
}
