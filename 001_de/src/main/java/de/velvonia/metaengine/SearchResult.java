package de.velvonia.metaengine;

/**
 * One statement of an SQL text as the statement splitter found it: where it stands in the text,
 * its text and what kind of statement it is.
 */
public class SearchResult {

	/** The statement as it is run: its text without the surrounding whitespace and without the ';'. */
	public String sql;

	/** The whole piece of text the statement takes, from {@link #startOffset} up to its end mark. */
	public String statement = "";

	/** Where {@link #statement} starts in the text that was split. */
	public int startOffset;

	/** The kind of statement, one of the TYPE_ codes of {@link StatementSplitter}; 6 is a SELECT. */
	public int type;

	/** The statement's command word (SELECT, INSERT...), shown with the statement in the history. */
	public String description;

	/**
	 * The statement's tokens as a tree, where the splitter was not made to split only: a list of
	 * tokens (Strings) in which every parenthesised part is a nested list that starts with "(" and,
	 * once closed, ends with ")". Comments are left out.
	 */
	public Object root;
}
