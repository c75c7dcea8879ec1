package de.velvonia.core;

/** The kind of a word of the SQL dialect: a keyword of a command or clause, or a function. */
public enum KeywordType {
	KEYWORD,
	FUNCTION
}
