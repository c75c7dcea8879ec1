/*
 * Formats SQL in three passes. tokenize splits the text into typed tokens. join merges multi-word
 * clause keywords such as GROUP BY or LEFT OUTER JOIN into single keyword tokens. Layout then
 * walks the tokens once, writing into a buffer while tracking the current clause, the parenthesis
 * depth and a stack of groups opened by "(". Every line break goes through newLine, which trims
 * trailing spaces and rewrites the current line's indent. Each call builds a new Layout, so a
 * formatter instance keeps no state between calls.
 */
package de.velvonia.core.format;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Lays out SQL text for reading: each clause (SELECT, FROM, WHERE ...) starts
 * a line of its own, the items of a clause stand one per line below it,
 * sub-queries are indented and keywords are written in upper case.
 * <p>
 * Literals, quoted names and comments are kept as they are. Text that cannot
 * be split into SQL tokens (an unclosed string, quoted name or comment)
 * raises an {@link IllegalStateException}.
 */
public class SqlFormatter {

	/**
	 * One indent level; level 2 writes eight spaces.
	 */
	private static final String INDENT = "    ";

	/**
	 * Words found here become KEYWORD tokens in upper case; all other words keep their spelling.
	 */
	private static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList(
			"ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CALL", "CREATE", "CROSS",
			"DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE", "END", "ESCAPE", "EXCEPT", "EXISTS",
			"FOR", "FOREIGN", "FROM", "FULL", "GROUP", "HAVING", "IN", "INDEX", "INNER", "INSERT",
			"INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LIMIT", "NATURAL", "NOT", "NULL",
			"OFFSET", "ON", "OR", "ORDER", "OUTER", "PRIMARY", "REFERENCES", "RIGHT", "SELECT", "SET",
			"SOME", "TABLE", "THEN", "TOP", "UNION", "UNIQUE", "UPDATE", "VALUES", "VIEW", "WHEN", "WHERE",
			"WITH", "%CONTAINS", "%EXACT", "%FOR", "%INLIST", "%MATCHES", "%NOINDEX", "%PATTERN",
			"%SQLSTRING", "%SQLUPPER", "%STARTSWITH", "%UPPER"));

	/** clauses whose items are written one per line below the clause keyword */
	private static final Set<String> LIST_CLAUSES = new HashSet<>(Arrays.asList(
			"SELECT", "FROM", "WHERE", "GROUP BY", "ORDER BY", "HAVING", "SET"));

	/** clauses that start a line but keep their items on the same line */
	private static final Set<String> LINE_CLAUSES = new HashSet<>(Arrays.asList(
			"INSERT INTO", "INSERT", "INTO", "VALUES", "UPDATE", "DELETE FROM", "DELETE", "LIMIT", "OFFSET"));

	/** clauses that join two queries */
	private static final Set<String> SET_OPERATORS = new HashSet<>(Arrays.asList(
			"UNION", "UNION ALL", "INTERSECT", "EXCEPT"));

	/**
	 * Words that may precede JOIN; join merges them only when a JOIN closes the run.
	 */
	private static final Set<String> JOIN_WORDS = new HashSet<>(Arrays.asList(
			"INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL"));

	private enum Kind {
		WORD, KEYWORD, LITERAL, SYMBOL, LINE_COMMENT, BLOCK_COMMENT
	}

	private static final class Token {
		final Kind kind;
		final String text;

		Token(Kind kind, String text) {
			this.kind = kind;
			this.text = text;
		}

		/**
		 * Matches keyword tokens only; keyword text is stored in upper case, so the argument must
		 * be upper case too.
		 */
		boolean is(String keyword) {
			return kind == Kind.KEYWORD && text.equals(keyword);
		}

		boolean isSymbol(String symbol) {
			return kind == Kind.SYMBOL && text.equals(symbol);
		}
	}

	/**
	 * Formats the given SQL text.
	 *
	 * @throws IllegalStateException if the text cannot be split into SQL tokens
	 */
	public String format(String sql) {
		// join relies on the KEYWORD kinds set by tokenize, and Layout relies on the merged clause
		// keywords.
		return new Layout(join(tokenize(sql))).write();
	}

	// ------------------------------------------------------------------ tokens

	private static List<Token> tokenize(String sql) {
		List<Token> tokens = new ArrayList<>();
		int length = sql.length();
		int i = 0;
		// Each branch advances i by at least one character; white space is skipped without a
		// token.
		while (i < length) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && i + 1 < length && sql.charAt(i + 1) == '-') {
				// A "--" comment runs up to the line break but does not include it.
				while (i < length && sql.charAt(i) != '\n' && sql.charAt(i) != '\r') {
					i++;
				}
				tokens.add(new Token(Kind.LINE_COMMENT, sql.substring(start, i)));
			} else if (c == '/' && i + 1 < length && sql.charAt(i + 1) == '*') {
				int end = sql.indexOf("*/", i + 2);
				if (end < 0) {
					throw new IllegalStateException("unclosed comment at position " + start);
				}
				i = end + 2;
				tokens.add(new Token(Kind.BLOCK_COMMENT, sql.substring(start, i)));
			} else if (c == '\'' || c == '"' || c == '`') {
				// Quoted strings and quoted names alike become one LITERAL, quotes included.
				i = endOfQuoted(sql, i, c);
				tokens.add(new Token(Kind.LITERAL, sql.substring(start, i)));
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < length && Character.isDigit(sql.charAt(i + 1)))
					|| (c == '-' && i + 1 < length && Character.isDigit(sql.charAt(i + 1)) && isSignPosition(tokens))) {
				// Numbers such as "12", ".5", or "-5" where the minus is a sign. For "x-1", x
				// stands before, so "-" becomes a SYMBOL; for "= -1", "-1" is one literal.
				i++;
				// Letters are taken too, and "+" or "-" right after "e" or "E", so "1.5e-3" stays
				// one literal.
				while (i < length && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '.'
						|| ((sql.charAt(i) == '+' || sql.charAt(i) == '-')
								&& (sql.charAt(i - 1) == 'e' || sql.charAt(i - 1) == 'E')))) {
					i++;
				}
				tokens.add(new Token(Kind.LITERAL, sql.substring(start, i)));
			} else if (isWordStart(c) || (c == ':' && i + 1 < length && isWordStart(sql.charAt(i + 1)))) {
				i++;
				// '.' is a word part, so "schema.table" is a single WORD and never a keyword.
				while (i < length && isWordPart(sql.charAt(i))) {
					i++;
				}
				String word = sql.substring(start, i);
				String upper = word.toUpperCase(Locale.ROOT);
				if (KEYWORDS.contains(upper)) {
					tokens.add(new Token(Kind.KEYWORD, upper));
				} else {
					tokens.add(new Token(Kind.WORD, word));
				}
			} else {
				i++;
				// Only the two-character operators listed are joined; "<" followed by "=" gives
				// "<=", any other character stands alone.
				if (i < length) {
					String pair = sql.substring(start, i + 1);
					if (pair.equals("<=") || pair.equals(">=") || pair.equals("<>") || pair.equals("!=")
							|| pair.equals("||")) {
						i++;
					}
				}
				tokens.add(new Token(Kind.SYMBOL, sql.substring(start, i)));
			}
		}
		return tokens;
	}

	// end of a literal or quoted name; a doubled quote stands for the quote itself
	private static int endOfQuoted(String sql, int start, char quote) {
		// For 'it''s' the doubled quote is stepped over, and the index just past the closing quote
		// is returned.
		int i = start + 1;
		while (i < sql.length()) {
			if (sql.charAt(i) == quote) {
				if (i + 1 < sql.length() && sql.charAt(i + 1) == quote) {
					i += 2;
					continue;
				}
				return i + 1;
			}
			i++;
		}
		throw new IllegalStateException("unclosed " + quote + " at position " + start);
	}

	// a minus is a sign where no operand stands before it
	private static boolean isSignPosition(List<Token> tokens) {
		// Comments are skipped. A preceding ")", NULL, word or literal is an operand, so the minus
		// is binary; no token at all means a sign.
		for (int i = tokens.size() - 1; i >= 0; i--) {
			Token t = tokens.get(i);
			if (t.kind == Kind.LINE_COMMENT || t.kind == Kind.BLOCK_COMMENT) {
				continue;
			}
			return (t.kind == Kind.SYMBOL && !t.text.equals(")")) || (t.kind == Kind.KEYWORD && !t.text.equals("NULL"));
		}
		return true;
	}

	private static boolean isWordStart(char c) {
		return Character.isLetter(c) || c == '_' || c == '%' || c == '$' || c == '#' || c == '@';
	}

	private static boolean isWordPart(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '%' || c == '$' || c == '#' || c == '@' || c == '.';
	}

	// joins multi-word clauses (GROUP BY, LEFT OUTER JOIN ...) into one keyword
	private static List<Token> join(List<Token> tokens) {
		List<Token> joined = new ArrayList<>();
		for (int i = 0; i < tokens.size(); i++) {
			Token t = tokens.get(i);
			Token next = i + 1 < tokens.size() ? tokens.get(i + 1) : null;
			// The two tokens are merged and i skips the second, e.g. GROUP, BY becomes "GROUP BY".
			if ((t.is("GROUP") || t.is("ORDER")) && next != null && next.is("BY")) {
				joined.add(new Token(Kind.KEYWORD, t.text + " BY"));
				i++;
			} else if ((t.is("UNION") && next != null && next.is("ALL"))
					|| (t.is("INSERT") && next != null && next.is("INTO"))
					|| (t.is("DELETE") && next != null && next.is("FROM"))) {
				joined.add(new Token(Kind.KEYWORD, t.text + " " + next.text));
				i++;
			} else if (t.kind == Kind.KEYWORD && (JOIN_WORDS.contains(t.text) || t.text.equals("JOIN"))) {
				int end = i;
				StringBuilder words = new StringBuilder(t.text);
				// The run grows while keyword join words follow and stops at JOIN. For LEFT OUTER
				// JOIN, end reaches JOIN; for LEFT followed by "(", end stays and LEFT is kept
				// alone.
				while (!tokens.get(end).is("JOIN") && end + 1 < tokens.size()
						&& tokens.get(end + 1).kind == Kind.KEYWORD
						&& (JOIN_WORDS.contains(tokens.get(end + 1).text) || tokens.get(end + 1).is("JOIN"))) {
					end++;
					words.append(' ').append(tokens.get(end).text);
				}
				if (tokens.get(end).is("JOIN")) {
					joined.add(new Token(Kind.KEYWORD, words.toString()));
					// The loop's increment then moves past the JOIN.
					i = end;
				} else {
					joined.add(t);
				}
			} else {
				joined.add(t);
			}
		}
		return joined;
	}

	// ------------------------------------------------------------------ layout

	/** the state of one open parenthesis */
	private static final class Group {
		/**
		 * Saved state of the enclosing query, restored when the matching ")" is read.
		 */
		final boolean subquery;
		final int indent;
		final String clause;
		final int depth;

		Group(boolean subquery, int indent, String clause, int depth) {
			this.subquery = subquery;
			this.indent = indent;
			this.clause = clause;
			this.depth = depth;
		}
	}

	private static final class Layout {
		private final List<Token> tokens;
		private final StringBuilder out = new StringBuilder();
		private final Deque<Group> groups = new ArrayDeque<>();
		private int indent;
		/** the clause the current tokens belong to */
		private String clause;
		/** parentheses open inside the current query (not counting sub-queries) */
		private int depth;
		private boolean lineStart = true;
		private boolean betweenOpen;
		private Token previous;
		private Token beforePrevious;

		Layout(List<Token> tokens) {
			this.tokens = tokens;
		}

		String write() {
			for (int i = 0; i < tokens.size(); i++) {
				Token t = tokens.get(i);
				Token next = i + 1 < tokens.size() ? tokens.get(i + 1) : null;
				// Only at depth 0, so parentheses that are not sub-queries, e.g. IN (1, 2), keep
				// their content inline.
				if (t.kind == Kind.KEYWORD && depth == 0 && LIST_CLAUSES.contains(t.text)) {
					newLine(indent);
					append(t);
					clause = t.text;
					newLine(indent + 1);
				} else if (t.kind == Kind.KEYWORD && depth == 0
						&& (LINE_CLAUSES.contains(t.text) || SET_OPERATORS.contains(t.text))) {
					newLine(indent);
					append(t);
					clause = t.text;
					// After a set operator the line is ended, so the operator stands alone; a
					// following SELECT only re-indents the empty line.
					if (SET_OPERATORS.contains(t.text)) {
						newLine(indent);
					}
				} else if (t.kind == Kind.KEYWORD && t.text.endsWith("JOIN") && depth == 0) {
					// Joins sit one level under FROM. The clause becomes "JOIN" so AND/OR in the
					// ON condition go two levels deep.
					newLine(indent + 1);
					append(t);
					clause = "JOIN";
				} else if ((t.is("AND") || t.is("OR")) && depth == 0 && !betweenOpen
						&& ("WHERE".equals(clause) || "HAVING".equals(clause) || "JOIN".equals(clause))) {
					newLine("JOIN".equals(clause) ? indent + 2 : indent + 1);
					append(t);
				} else if (t.isSymbol(",")) {
					appendTight(t);
					// Only list clauses break after a comma; commas in VALUES or function
					// arguments stay inline.
					if (depth == 0 && clause != null && LIST_CLAUSES.contains(clause)) {
						newLine(indent + 1);
					}
				} else if (t.isSymbol("(")) {
					boolean subquery = next != null && (next.is("SELECT") || next.is("WITH"));
					// "COUNT(" is written tight, while "IN (" gets a space.
					if (isCall(previous)) {
						appendTight(t);
					} else {
						append(t);
					}
					groups.push(new Group(subquery, indent, clause, depth));
					if (subquery) {
						// Sub-query content goes two levels deeper. depth restarts at 0 so its own
						// clauses break lines.
						indent = indent + 2;
						depth = 0;
						clause = null;
					} else {
						depth++;
					}
				} else if (t.isSymbol(")")) {
					// An unmatched ")" finds no group and leaves depth unchanged.
					Group group = groups.isEmpty() ? null : groups.pop();
					if (group != null && group.subquery) {
						indent = group.indent;
						clause = group.clause;
						depth = group.depth;
						// A sub-query's ")" stands on a line of its own, one level under the
						// restored indent.
						newLine(indent + 1);
						append(t);
					} else {
						if (group != null) {
							depth = group.depth;
						}
						appendTight(t);
					}
				} else if (t.isSymbol(";")) {
					appendTight(t);
					// This break plus the one newLine adds leaves an empty line between
					// statements; all nesting state is reset.
					out.append('\n');
					indent = 0;
					depth = 0;
					clause = null;
					groups.clear();
					newLine(0);
				} else if (t.isSymbol(".") || (previous != null && previous.text.endsWith("."))) {
					appendTight(t);
				} else if (t.kind == Kind.LINE_COMMENT) {
					append(t);
					// A line comment must end its line, or the text that follows would become part
					// of the comment.
					newLine(clause == null ? indent : indent + 1);
				} else {
					append(t);
				}
				if (t.is("BETWEEN")) {
					betweenOpen = true;
				} else if (t.is("AND")) {
					betweenOpen = false;
				}
			}
			// trim drops the leading and trailing white space left by the first and last breaks.
			return out.toString().trim();
		}

		// a name or function keyword right before "(" that calls it, not a table named after TABLE, INTO ...
		private boolean isCall(Token before) {
			if (before == null) {
				return false;
			}
			if (before.kind == Kind.KEYWORD) {
				// LEFT and RIGHT are also string functions, and %-keywords such as %SQLUPPER are
				// functions.
				return before.text.equals("LEFT") || before.text.equals("RIGHT") || before.text.startsWith("%");
			}
			// A name after TABLE, INTO, INDEX, VIEW or ON is a table, so "INSERT INTO t (a, b)"
			// keeps its space.
			return before.kind == Kind.WORD && !(beforePrevious != null && (beforePrevious.is("TABLE")
					|| beforePrevious.is("INTO") || beforePrevious.is("INSERT INTO") || beforePrevious.is("INDEX")
					|| beforePrevious.is("VIEW") || beforePrevious.is("ON")));
		}

		private void newLine(int level) {
			// Nothing is written on an empty buffer, so the output never starts with a line break.
			if (out.length() == 0) {
				lineStart = true;
				return;
			}
			// If the line is still empty, only its indentation is replaced, so consecutive calls
			// do not stack blank lines.
			if (!lineStart) {
				trimLineEnd();
				out.append('\n');
			}
			lineStart = true;
			indentTo(level);
		}

		private void indentTo(int level) {
			// Cuts back to the start of the current line, which holds at most indentation here,
			// then writes the new level.
			int lineBegin = out.lastIndexOf("\n") + 1;
			out.setLength(lineBegin);
			for (int i = 0; i < level; i++) {
				out.append(INDENT);
			}
		}

		private void trimLineEnd() {
			int end = out.length();
			while (end > 0 && out.charAt(end - 1) == ' ') {
				end--;
			}
			out.setLength(end);
		}

		// writes the token after a space, unless it follows an opening parenthesis
		private void append(Token t) {
			// No space at the start of a line or right after "(".
			if (!lineStart && previous != null && !previous.isSymbol("(")) {
				out.append(' ');
			}
			out.append(t.text);
			lineStart = false;
			beforePrevious = previous;
			previous = t;
		}

		// writes the token right after the one before
		private void appendTight(Token t) {
			out.append(t.text);
			lineStart = false;
			beforePrevious = previous;
			previous = t;
		}
	}
}
