package de.velvonia.core;

/**
 * The statement separator of the SQL editor: a line of its own between two statements. The editor
 * inserts it, the history puts it between statements it hands to the editor, and the statement
 * splitter ends a statement at such a line just as at a ';'.
 */
public final class SeparatorConstants {

	/** The separator line with its line breaks, ready to be inserted into a script. */
	public static final String SEPARATOR = "\nGO\n";

	private SeparatorConstants() {
	}
}
