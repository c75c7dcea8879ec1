package de.velvonia.core.format;

/**
 * Gives the views the formatter that lays out SQL text for display.
 */
public final class FormatterRegistry {

	private static final FormatterRegistry INSTANCE = new FormatterRegistry();

	private final SqlFormatter sqlFormatter = new SqlFormatter();

	private FormatterRegistry() {
	}

	public static FormatterRegistry getInstance() {
		return INSTANCE;
	}

	public SqlFormatter getSqlFormatter() {
		return sqlFormatter;
	}

	public SqlFormatter getFormatter() {
		return getSqlFormatter();
	}
}
