/*
 * Supplies completions by creating a fresh SqlCompletionProvider2 on each request and passing it
 * the text already entered in the component. If that call throws or returns null, an empty list is
 * returned instead, so callers always get a list.
 */
package de.velvonia.gui.editor;

import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.DefaultCompletionProvider;

class SqlCompletionProvider extends DefaultCompletionProvider
{
	final SqlEditorTab editor;

	SqlCompletionProvider( final SqlEditorTab editor )
	{
		super();
		this.editor = editor;
	}

	@Override
	public List getCompletions( final JTextComponent comp )
	{
		List cl = null;

		final SqlCompletionProvider2 scp = new SqlCompletionProvider2( this );
		try
		{cl = scp.getCompletions( comp, this.getAlreadyEnteredText( comp ) );}
		catch( final Exception e )
		{e.printStackTrace();}
		if( null != cl )
			return cl;

		return Collections.EMPTY_LIST;
	}

}
