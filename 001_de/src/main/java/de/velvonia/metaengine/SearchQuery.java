package de.velvonia.metaengine;

import java.util.List;

/**
 * An SQL text split into its statements (see {@link StatementSplitter}), with the look-ups the
 * editor makes by caret position: the statement to run, the statement being typed, the tables of
 * the statement and the way from one statement to the next.
 */
public class SearchQuery {

	private final StatementSplitter splitter;

	SearchQuery(boolean splitOnly) {
		splitter = new StatementSplitter(splitOnly);
	}

	/** Takes the text and splits it into its statements. */
	public void parse(String text) {
		splitter.parse(text);
	}

	/** Same as {@link #parse(String)}. */
	public void setText(String text) {
		parse(text);
	}

	/** Same as {@link #parse(String)}. */
	public void setInput(String input) {
		parse(input);
	}

	/** The statements of the text, in order. */
	public List<SearchResult> getStatements() {
		return splitter.getStatements();
	}

	/**
	 * The statement to run for a caret at offset: the one the caret stands in (from its first
	 * character on), else the nearest one before the caret, else the first one; where the text holds
	 * no statement, a result with an empty sql.
	 */
	public SearchResult statementAt(int offset) {
		SearchResult found = null;
		for (SearchResult statement : getStatements()) {
			if (found != null && sqlStart(statement) > offset) {
				break;
			}
			found = statement;
		}
		return found == null ? splitter.emptyResult(offset) : found;
	}

	/**
	 * The piece of text the offset lies in, up to the ';' or separator that ends it, even where it
	 * holds no statement yet (the statement being typed).
	 */
	public SearchResult getStatementAt(int offset) {
		List<SearchResult> parts = splitter.getParts();
		for (SearchResult part : parts) {
			if (offset >= part.startOffset && offset <= part.startOffset + part.statement.length()) {
				return part;
			}
		}
		return parts.get(parts.size() - 1);
	}

	/**
	 * The statement the offset stands in, found as {@link #statementAt(int)} finds it, with its
	 * tokens ({@link SearchResult#root}) where the query was not created to split only.
	 */
	public SearchResult search(int offset) {
		return statementAt(offset);
	}

	/** How many statements end at or before the offset. */
	public int getLineAt(int offset) {
		int count = 0;
		for (SearchResult statement : getStatements()) {
			if (sqlStart(statement) + statement.sql.length() <= offset) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Where the statement with the given number (counted from 1) starts, as a position counted from
	 * 1; a number past the last statement stands for the last one.
	 */
	public int getLineOffset(int line) {
		SearchResult statement = statementNumber(line);
		return statement == null ? 1 : sqlStart(statement) + 1;
	}

	/** The offset right after the statement with the given number (counted from 1). */
	public int getLineColumn(int line) {
		SearchResult statement = statementNumber(line);
		return statement == null ? 0 : sqlStart(statement) + statement.sql.length();
	}

	private SearchResult statementNumber(int line) {
		List<SearchResult> statements = getStatements();
		if (statements.isEmpty()) {
			return null;
		}
		int index = Math.max(1, Math.min(line, statements.size())) - 1;
		return statements.get(index);
	}

	/** Offset of the statement's first character that is no whitespace. */
	private static int sqlStart(SearchResult statement) {
		int i = 0;
		while (i < statement.statement.length() && Character.isWhitespace(statement.statement.charAt(i))) {
			i++;
		}
		return statement.startOffset + i;
	}
}
