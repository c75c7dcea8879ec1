package de.velvonia.gui;

import java.util.Date;

/** One executed SQL statement in the history: where it came from, its text, its kind and when it ran. */
public class HistoryItem {

	/** Where the statement was run, "CM" for the SQL editor. */
	final String source;

	final String sql;

	/** The statement's command word (SELECT, INSERT...), may be null. */
	final String description;

	final Date date;

	public HistoryItem(String source, String sql, String description) {
		this(source, sql, description, new Date());
	}

	HistoryItem(String source, String sql, String description, Date date) {
		this.source = source;
		this.sql = sql;
		this.description = description;
		this.date = date;
	}
}
