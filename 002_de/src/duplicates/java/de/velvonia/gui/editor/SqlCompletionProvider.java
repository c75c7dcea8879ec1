package de.velvonia.gui.editor;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.fife.ui.autocomplete.DefaultCompletionProvider;

/**
* Auto-completion provider for SQL files. The completions are looked up
* through a SqlCompletionQuery for the text already entered.
*/
class SqlCompletionProvider extends DefaultCompletionProvider {

	final SqlConsoleController owner;

	SqlCompletionProvider(SqlConsoleController owner) {
		this.owner = owner;
    }

    @Override
	public List getCompletions(JTextComponent comp) {

   		List completions = null;
           
		// A fresh query is built for every lookup, so nothing is cached between calls.
		SqlCompletionQuery q = new SqlCompletionQuery(this);
		try {
			completions = q.query(comp, getAlreadyEnteredText(comp));
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		if (null == completions) {
   			completions = Collections.EMPTY_LIST;
		}
		return completions;
	}
}
