package de.velvonia.gui;

import org.fife.ui.rsyntaxtextarea.AbstractTokenMakerFactory;

/**
 * The syntax highlighting of the program's editors, named by the system property "TokenMakerFactory"
 * that MainController sets: the styles that the editors ask for, Cach&eacute; SQL among them.
 */
public class CMTokenMakerFactory extends AbstractTokenMakerFactory {

	@Override
	protected void initTokenMakerMap() {
		String modes = "org.fife.ui.rsyntaxtextarea.modes.";
		putMapping("text/plain", modes + "PlainTextTokenMaker");
		putMapping("text/sql", modes + "SQLTokenMaker");
		putMapping("text/cache-sql", modes + "SQLTokenMaker");
		putMapping("text/xml", modes + "XMLTokenMaker");
		putMapping("text/json", modes + "JsonTokenMaker");
	}
}
