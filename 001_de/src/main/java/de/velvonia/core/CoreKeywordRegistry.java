/*
 * Builds, once when the class loads, an ordered read-only list of SQL keywords and functions and a
 * map from each word to its KeywordType. Both are unmodifiable views, so any attempt to change
 * them throws UnsupportedOperationException. Words are stored in upper case with their leading %
 * or $, and some are phrases such as "ORDER BY". A lookup in wordTypes is exact, so "select" finds
 * nothing.
 */
package de.velvonia.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The words of Caché SQL that the SQL editor offers in its code completion: the keywords of its
 * commands, clauses and predicates and its functions, each with its kind.
 */
public final class CoreKeywordRegistry {

	/**
	 * Each entry is one item of words, including multi-word entries such as "CREATE TABLE". The
	 * array order is the order of the keywords in words.
	 */
	private static final String[] KEYWORDS = { "%CHECKPRIV", "%CONTAINS", "%CONTAINSTERM", "%FIND", "%INLIST",
			"%INSET", "%INTRANSACTION", "%MATCHES", "%NOCHECK", "%NOINDEX", "%NOLOCK", "%NOTRIGGER", "%PATTERN",
			"%STARTSWITH", "ADD", "ALL", "ALTER", "ALTER TABLE", "ALTER USER", "ALTER VIEW", "AND", "ANY", "AS", "ASC",
			"BEGIN", "BETWEEN", "BY", "CALL", "CASCADE", "CASE", "CHECK", "CLOSE", "COLUMN", "COMMIT", "CONSTRAINT",
			"CREATE", "CREATE FUNCTION", "CREATE INDEX", "CREATE METHOD", "CREATE PROCEDURE", "CREATE QUERY",
			"CREATE ROLE", "CREATE TABLE", "CREATE TRIGGER", "CREATE USER", "CREATE VIEW", "CROSS", "CURSOR",
			"DECLARE", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "DROP FUNCTION", "DROP INDEX", "DROP METHOD",
			"DROP PROCEDURE", "DROP QUERY", "DROP ROLE", "DROP TABLE", "DROP TRIGGER", "DROP USER", "DROP VIEW",
			"ELSE", "END", "ESCAPE", "EXCEPT", "EXISTS", "FETCH", "FOR", "FOR SOME", "FOR SOME %ELEMENT", "FOREIGN",
			"FROM", "FULL", "FUNCTION", "GRANT", "GROUP BY", "HAVING", "IN", "INDEX", "INNER", "INSERT",
			"INSERT OR UPDATE", "INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "LOCK", "METHOD", "NATURAL",
			"NOT", "NULL", "ON", "OPEN", "OR", "ORDER BY", "OUTER", "PRIMARY", "PROCEDURE", "QUERY", "REFERENCES",
			"REVOKE", "RIGHT", "ROLE", "ROLLBACK", "SAVEPOINT", "SELECT", "SET", "SET OPTION", "SET TRANSACTION",
			"SOME", "START TRANSACTION", "TABLE", "THEN", "TOP", "TRIGGER", "TRUNCATE TABLE", "UNION", "UNIQUE",
			"UNLOCK", "UPDATE", "USER", "USING", "VALUES", "VIEW", "WHEN", "WHERE", "WHERE CURRENT OF", "WITH" };

	/**
	 * These are added after the keywords, in this order.
	 */
	private static final String[] FUNCTIONS = { "$EXTRACT", "$FIND", "$LENGTH", "$LIST", "$LISTBUILD", "$LISTDATA",
			"$LISTFIND", "$LISTFROMSTRING", "$LISTGET", "$LISTLENGTH", "$LISTSAME", "$LISTTOSTRING", "$MVFMT",
			"$MVFMTS", "$MVICONV", "$MVICONVS", "$MVOCONV", "$MVOCONVS", "$PIECE", "%ALPHAUP", "%DLIST", "%EXACT",
			"%EXTERNAL", "%INTERNAL", "%MINUS", "%MVR", "%OBJECT", "%ODBCIN", "%ODBCOUT", "%OID", "%PLUS",
			"%SIMILARITY", "%SQLSTRING", "%SQLUPPER", "%STRING", "%TRUNCATE", "%UPPER", "ABS", "ACOS", "ASCII", "ASIN",
			"ATAN", "AVG", "CAST", "CEILING", "CHAR", "CHARACTER_LENGTH", "CHARINDEX", "CHAR_LENGTH", "COALESCE",
			"CONCAT", "CONVERT", "COS", "COT", "COUNT", "CURDATE", "CURRENT_DATE", "CURRENT_TIME",
			"CURRENT_TIMESTAMP", "CURTIME", "DATABASE", "DATALENGTH", "DATEADD", "DATEDIFF", "DATENAME", "DATEPART",
			"DAY", "DAYNAME", "DAYOFMONTH", "DAYOFWEEK", "DAYOFYEAR", "DECODE", "DEGREES", "EXP", "FLOOR", "GETDATE",
			"GETUTCDATE", "GREATEST", "HOUR", "IFNULL", "INSTR", "ISNULL", "ISNUMERIC", "LAST_DAY", "LAST_IDENTITY",
			"LCASE", "LEAST", "LEN", "LENGTH", "LIST", "LOG", "LOG10", "LOWER", "LPAD", "LTRIM", "MAX", "MIN", "MINUTE",
			"MOD", "MONTH", "MONTHNAME", "NOW", "NULLIF", "NVL", "PI", "POSITION", "POWER", "QUARTER", "RADIANS",
			"REPEAT", "REPLACE", "REPLICATE", "REVERSE", "ROUND", "RPAD", "RTRIM", "SEARCH_INDEX", "SECOND", "SIGN",
			"SIN", "SPACE", "SQRT", "SQUARE", "STR", "STRING", "STUFF", "SUBSTR", "SUBSTRING", "SUM", "SYSDATE", "TAN",
			"TIMESTAMPADD", "TIMESTAMPDIFF", "TO_CHAR", "TO_DATE", "TO_NUMBER", "TO_TIMESTAMP", "TRIM", "TRUNCATE",
			"UCASE", "UPPER", "WEEK", "XMLAGG", "XMLCONCAT", "XMLELEMENT", "XMLFOREST", "YEAR" };

	/** Every word, keywords first; a word that is both keyword and function stands once, as keyword. */
	public static final List<String> words;

	/** The kind of each word of {@link #words}. */
	public static final Map<String, KeywordType> wordTypes;

	static {
		// LinkedHashMap keeps insertion order, which gives words its keywords-first order.
		Map<String, KeywordType> types = new LinkedHashMap<>();
		for (String keyword : KEYWORDS) {
			types.put(keyword, KeywordType.KEYWORD);
		}
		for (String function : FUNCTIONS) {
			// putIfAbsent keeps the KEYWORD kind for a word that is already present; with put,
			// such a word would become FUNCTION while keeping its keyword position.
			types.putIfAbsent(function, KeywordType.FUNCTION);
		}
		wordTypes = Collections.unmodifiableMap(types);
		// The list is built from the map's keys, so words and wordTypes always hold the same
		// words; copying into an ArrayList gives indexed access.
		words = Collections.unmodifiableList(new ArrayList<>(types.keySet()));
	}

	/**
	 * No instances are made; only the static fields are used.
	 */
	private CoreKeywordRegistry() {
	}
}
