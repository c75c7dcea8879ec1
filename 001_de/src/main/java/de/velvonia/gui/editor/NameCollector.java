package de.velvonia.gui.editor;

import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds the tables a statement names (FROM and JOIN lists, UPDATE and INTO targets, subqueries
 * included) with their aliases, and the clause a position of the statement stands in. Used by the
 * code completion and the "script as" actions.
 */
final class NameCollector {

	/** Values of {@link #contextType}: the clause the position stands in. */
	static final int CONTEXT_NONE = 0;
	static final int CONTEXT_SELECT_LIST = 1;
	static final int CONTEXT_FROM = 2;
	static final int CONTEXT_TARGET = 3;
	static final int CONTEXT_CONDITION = 4;

	/** Words that are no alias of the table before them. */
	private static final Set<String> RESERVED = new HashSet<>(Arrays.asList("WHERE", "GROUP", "ORDER", "HAVING",
			"UNION", "ON", "SET", "VALUES", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "OUTER", "CROSS", "NATURAL",
			"USING", "AS", "SELECT", "FROM", "INTO", "UPDATE", "DELETE", "INSERT", "WITH", "BY", "AND", "OR", "NOT",
			"EXCEPT", "INTERSECT", "LIMIT", "TOP", "DISTINCT", "WHEN", "THEN", "ELSE", "END", "FOR"));

	/** Words that end a FROM list. */
	private static final Set<String> END_OF_FROM = new HashSet<>(Arrays.asList("WHERE", "GROUP", "ORDER", "HAVING",
			"UNION", "SET", "VALUES", "EXCEPT", "INTERSECT", "LIMIT", "SELECT", "INTO", "FOR"));

	/** The clause at the position given to {@link #parse(String, int)}, one of the CONTEXT_ values. */
	int contextType = CONTEXT_NONE;

	/** The tables named, as written (SCHEMA.TABLE or TABLE), each once. */
	List tables = new ArrayList();

	/** Alias in upper case -> table as written. */
	private final Map aliases = new HashMap();

	/** The connection whose schema {@link #parse(String, int)} puts before a table named without one. */
	private final Connection connection;

	/** The schema that the names found are qualified with; null: names as written. */
	private String schema;

	NameCollector() {
		this(null);
	}

	NameCollector(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Reads the tables of a statement, each qualified with the schema that the connection works in
	 * where none is written, and the clause that the position (an offset into the statement) stands in.
	 */
	void parse(String sql, int pos) {
		tables.clear();
		aliases.clear();
		try {
			schema = connection == null ? null : connection.getSchema();
		} catch (SQLException e) {
			schema = null;
		}
		int end = Math.max(0, Math.min(pos, sql.length()));
		SearchQuery query = MetaEngine.getInstance().createQuery(false);
		query.setInput(sql);
		collect(query.search(end).root, 0);
		query.setInput(sql.substring(0, end));
		contextType = findContext((List) query.search(end).root);
	}

	/**
	 * Adds the tables that a token tree (see de.velvonia.metaengine.SearchResult#root) names, its
	 * subqueries included.
	 */
	void collect(Object node, int depth) {
		List list = (List) node;
		boolean query = depth == 0;
		boolean inFrom = false;
		boolean expectTable = false;
		for (int i = 0; i < list.size(); i++) {
			Object element = list.get(i);
			if (element instanceof List) {
				collect(element, depth + 1);
				if (expectTable) {
					// a derived table: its alias names no table
					expectTable = false;
					if (i + 1 < list.size() && "AS".equalsIgnoreCase(String.valueOf(list.get(i + 1)))) {
						i++;
					}
					if (i + 1 < list.size() && isAlias(list.get(i + 1))) {
						i++;
					}
				}
				continue;
			}
			String token = (String) element;
			String upper = token.toUpperCase();
			if (expectTable && isName(token) && !upper.startsWith("%") && !RESERVED.contains(upper)) {
				String table = unquote(token);
				if (schema != null && table.indexOf('.') < 0) {
					table = schema + "." + table;
				}
				addTable(table);
				int next = i + 1;
				if (next < list.size() && "AS".equalsIgnoreCase(String.valueOf(list.get(next)))) {
					next++;
				}
				if (next < list.size() && isAlias(list.get(next))) {
					aliases.put(unquote((String) list.get(next)).toUpperCase(), table);
					i = next;
				}
				expectTable = false;
			} else if (upper.equals("SELECT") || upper.equals("DELETE")) {
				query = true;
			} else if ((upper.equals("FROM") || upper.equals("JOIN")) && query) {
				inFrom = true;
				expectTable = true;
			} else if (upper.equals("UPDATE") || upper.equals("INTO")) {
				inFrom = false;
				expectTable = true;
			} else if (upper.equals(",")) {
				expectTable = inFrom;
			} else if (END_OF_FROM.contains(upper)) {
				inFrom = false;
				expectTable = false;
			}
		}
	}

	/** The tables found by {@link #collect(Object, int)}. */
	List getNames() {
		return tables;
	}

	/** The tables found by {@link #parse(String, int)}. */
	List getTableNames() {
		return tables;
	}

	/**
	 * The table that an alias (or a table's name without its schema) stands for; any other name is
	 * given back as it is.
	 */
	String resolveAlias(String name) {
		String table = (String) aliases.get(unquote(name).toUpperCase());
		if (table != null) {
			return table;
		}
		for (Iterator it = tables.iterator(); it.hasNext();) {
			String candidate = (String) it.next();
			if (candidate.substring(candidate.lastIndexOf('.') + 1).equalsIgnoreCase(unquote(name))) {
				return candidate;
			}
		}
		return name;
	}

	/**
	 * Splits a name whose first part is a known schema into the schema (as the map spells it) and
	 * the rest; a name that starts with no known schema goes whole into table.
	 *
	 * @param schemas schema name in upper case -> schema name
	 */
	static void splitQualifiedName(Map schemas, String name, StringBuilder schema, StringBuilder table) {
		int dot = name.indexOf('.');
		String first = dot < 0 ? name : name.substring(0, dot);
		String known = (String) schemas.get(unquote(first).toUpperCase());
		if (known == null) {
			table.append(name);
			return;
		}
		schema.append(known);
		if (dot >= 0) {
			table.append(name.substring(dot + 1));
		}
	}

	/** Splits [[schema.]table.]column-prefix into its parts. */
	static void splitColumnReference(String text, StringBuilder columnPrefix, StringBuilder table,
			StringBuilder schema) {
		String[] parts = text.split("\\.", -1);
		columnPrefix.append(parts[parts.length - 1]);
		if (parts.length >= 2) {
			table.append(parts[parts.length - 2]);
		}
		if (parts.length >= 3) {
			schema.append(parts[parts.length - 3]);
		}
	}

	private void addTable(String table) {
		for (Iterator it = tables.iterator(); it.hasNext();) {
			if (((String) it.next()).equalsIgnoreCase(table)) {
				return;
			}
		}
		tables.add(table);
	}

	/** The clause at the end of a token tree: that of the innermost open bracket that has one. */
	private static int findContext(List root) {
		int context = CONTEXT_NONE;
		List current = root;
		while (true) {
			int own = clauseOf(current);
			if (own != CONTEXT_NONE) {
				context = own;
			}
			if (current.isEmpty()) {
				break;
			}
			Object last = current.get(current.size() - 1);
			if (!(last instanceof List) || ")".equals(((List) last).get(((List) last).size() - 1))) {
				break;
			}
			current = (List) last;
		}
		return context;
	}

	/**
	 * The last clause that a token list opens, CONTEXT_NONE if it opens none; a ',' in a FROM list
	 * (after a join condition too) goes back to the FROM clause.
	 */
	private static int clauseOf(List tokens) {
		int context = CONTEXT_NONE;
		boolean inFrom = false;
		for (Iterator it = tokens.iterator(); it.hasNext();) {
			Object element = it.next();
			if (!(element instanceof String)) {
				continue;
			}
			String upper = ((String) element).toUpperCase();
			if (END_OF_FROM.contains(upper)) {
				inFrom = false;
			}
			switch (upper) {
			case ",":
				if (inFrom) {
					context = CONTEXT_FROM;
				}
				break;
			case "SELECT":
				context = CONTEXT_SELECT_LIST;
				break;
			case "FROM":
			case "JOIN":
				inFrom = true;
				context = CONTEXT_FROM;
				break;
			case "INTO":
			case "UPDATE":
			case "TABLE":
				context = CONTEXT_TARGET;
				break;
			case "WHERE":
			case "ON":
			case "BY":
			case "HAVING":
			case "SET":
			case "WHEN":
				context = CONTEXT_CONDITION;
				break;
			case "VALUES":
				context = CONTEXT_NONE;
				break;
			default:
				break;
			}
		}
		return context;
	}

	private static boolean isName(String token) {
		char c = token.charAt(0);
		return c == '"' || Character.isLetter(c) || c == '_' || c == '%';
	}

	private static boolean isAlias(Object element) {
		return element instanceof String && isName((String) element)
				&& !RESERVED.contains(((String) element).toUpperCase());
	}

	private static String unquote(String name) {
		return name.replace("\"", "");
	}
}
