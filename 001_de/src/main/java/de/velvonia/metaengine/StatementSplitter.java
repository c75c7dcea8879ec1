package de.velvonia.metaengine;

import de.velvonia.core.SeparatorConstants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits an SQL text into its statements. A statement ends at a ';' or at a separator line
 * ({@link SeparatorConstants#SEPARATOR} alone on its line). A ';' inside a string literal, a quoted
 * name, a comment or a {...} block (a procedure body, a JDBC escape) ends nothing, and neither does
 * a separator inside a string or a comment. A piece of text with nothing but whitespace and
 * comments is no statement.
 */
public class StatementSplitter {

	/** Statement kinds, by the statement's command word. */
	static final int TYPE_OTHER = 0;
	static final int TYPE_INSERT = 1;
	static final int TYPE_UPDATE = 2;
	static final int TYPE_DELETE = 3;
	static final int TYPE_CREATE = 4;
	static final int TYPE_DROP = 5;
	static final int TYPE_SELECT = 6;
	static final int TYPE_ALTER = 7;
	static final int TYPE_CALL = 8;

	private static final Map<String, Integer> TYPES = new HashMap<>();
	static {
		TYPES.put("SELECT", TYPE_SELECT);
		TYPES.put("WITH", TYPE_SELECT);
		TYPES.put("INSERT", TYPE_INSERT);
		TYPES.put("UPDATE", TYPE_UPDATE);
		TYPES.put("DELETE", TYPE_DELETE);
		TYPES.put("CREATE", TYPE_CREATE);
		TYPES.put("DROP", TYPE_DROP);
		TYPES.put("ALTER", TYPE_ALTER);
		TYPES.put("CALL", TYPE_CALL);
	}

	private final boolean splitOnly;
	private final List<SearchResult> parts = new ArrayList<>();
	private final List<SearchResult> statements = new ArrayList<>();

	/**
	 * @param splitOnly true where the statements are only to be run; false where they are to be
	 *                  looked into, so that each gets its token tree ({@link SearchResult#root})
	 */
	public StatementSplitter(boolean splitOnly) {
		this.splitOnly = splitOnly;
	}

	/** Splits the text; {@link #getStatements()} then holds its statements in order. */
	public void parse(String text) {
		parts.clear();
		statements.clear();
		String mark = SeparatorConstants.SEPARATOR.trim();
		int len = text.length();
		int start = 0;
		int braces = 0;
		boolean lineStart = true;
		int i = 0;
		while (i < len) {
			if (lineStart) {
				lineStart = false;
				int eol = text.indexOf('\n', i);
				if (eol < 0) {
					eol = len;
				}
				if (text.substring(i, eol).trim().equalsIgnoreCase(mark)) {
					addPart(text, start, i);
					start = eol < len ? eol + 1 : len;
					i = start;
					lineStart = true;
					continue;
				}
			}
			char c = text.charAt(i);
			char next = i + 1 < len ? text.charAt(i + 1) : 0;
			if (c == '\n') {
				lineStart = true;
			} else if (c == '\'' || c == '"') {
				i = skipQuoted(text, i);
				continue;
			} else if (c == '-' && next == '-') {
				int eol = text.indexOf('\n', i);
				i = eol < 0 ? len : eol;
				continue;
			} else if (c == '/' && next == '*') {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? len : end + 2;
				continue;
			} else if (c == '{') {
				braces++;
			} else if (c == '}' && braces > 0) {
				braces--;
			} else if (c == ';' && braces == 0) {
				addPart(text, start, i);
				start = i + 1;
			}
			i++;
		}
		addPart(text, start, len);
	}

	/** The statements of the text last parsed, in order. */
	public List<SearchResult> getStatements() {
		return statements;
	}

	/** Every piece of the text between two statement ends, empty ones included, in order. */
	List<SearchResult> getParts() {
		return parts;
	}

	private void addPart(String text, int from, int to) {
		SearchResult part = new SearchResult();
		part.startOffset = from;
		part.statement = text.substring(from, to);
		part.sql = part.statement.trim();
		String word = firstWord(part.statement);
		if (word != null) {
			part.description = word.toUpperCase();
			Integer type = TYPES.get(part.description);
			part.type = type == null ? TYPE_OTHER : type.intValue();
		}
		if (!splitOnly) {
			part.root = tokenTree(part.statement);
		}
		parts.add(part);
		if (word != null) {
			statements.add(part);
		}
	}

	/** A result for a place where the text holds no statement: empty, with an empty token tree. */
	SearchResult emptyResult(int offset) {
		SearchResult result = new SearchResult();
		result.sql = "";
		result.startOffset = offset;
		if (!splitOnly) {
			result.root = tokenTree("");
		}
		return result;
	}

	/** The tokens of a statement as a tree, as {@link SearchResult#root} describes it. */
	static List<Object> tokenTree(String text) {
		List<Object> root = new ArrayList<>();
		Deque<List<Object>> open = new ArrayDeque<>();
		List<Object> current = root;
		int len = text.length();
		int i = 0;
		while (i < len) {
			char c = text.charAt(i);
			char next = i + 1 < len ? text.charAt(i + 1) : 0;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '-' && next == '-') {
				int eol = text.indexOf('\n', i);
				i = eol < 0 ? len : eol;
			} else if (c == '/' && next == '*') {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? len : end + 2;
			} else if (c == '\'') {
				int end = skipQuoted(text, i);
				current.add(text.substring(i, end));
				i = end;
			} else if (c == '(') {
				List<Object> group = new ArrayList<>();
				group.add("(");
				current.add(group);
				open.push(current);
				current = group;
				i++;
			} else if (c == ')') {
				current.add(")");
				if (!open.isEmpty()) {
					current = open.pop();
				}
				i++;
			} else if (c == '"' || isWordChar(c)) {
				// a name, qualified or quoted parts included: SQLUser."My Table"
				int start = i;
				while (i < len) {
					char d = text.charAt(i);
					if (d == '"') {
						i = skipQuoted(text, i);
					} else if (isWordChar(d) || d == '.') {
						i++;
					} else {
						break;
					}
				}
				current.add(text.substring(start, i));
			} else {
				current.add(String.valueOf(c));
				i++;
			}
		}
		return root;
	}

	/** Index after the literal or quoted name that starts at start; a doubled quote stays inside. */
	static int skipQuoted(String text, int start) {
		char quote = text.charAt(start);
		int i = start + 1;
		while (i < text.length()) {
			if (text.charAt(i) == quote) {
				if (i + 1 < text.length() && text.charAt(i + 1) == quote) {
					i += 2;
					continue;
				}
				return i + 1;
			}
			i++;
		}
		return text.length();
	}

	/** The first word of a statement, after whitespace, comments and opening brackets; null if none. */
	private static String firstWord(String text) {
		int len = text.length();
		int i = 0;
		while (i < len) {
			char c = text.charAt(i);
			char next = i + 1 < len ? text.charAt(i + 1) : 0;
			if (Character.isWhitespace(c) || c == '(' || c == '{') {
				i++;
			} else if (c == '-' && next == '-') {
				int eol = text.indexOf('\n', i);
				i = eol < 0 ? len : eol;
			} else if (c == '/' && next == '*') {
				int end = text.indexOf("*/", i + 2);
				i = end < 0 ? len : end + 2;
			} else {
				break;
			}
		}
		int start = i;
		while (i < len && isWordChar(text.charAt(i))) {
			i++;
		}
		return i > start ? text.substring(start, i) : (start < len ? text.substring(start, start + 1) : null);
	}

	static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '%' || c == '$' || c == '#' || c == '@' || c == '^';
	}
}
