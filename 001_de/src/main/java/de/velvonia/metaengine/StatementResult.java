package de.velvonia.metaengine;

import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * What running one statement of a script gave: its result sets, the rows it touched, its warnings
 * or the error it failed with, and its times.
 */
public class StatementResult {

	/** The statement's place in the script, counted from 0. */
	public int index;

	/** The statement as it was run. */
	public String sql;

	/** The result sets read, one grid each. */
	public List grids = new ArrayList();

	/** The table model that shows the last result set. */
	public AbstractTableModel tableModel;

	/** Rows read or touched. */
	public int rowCount;

	/** The error the statement failed with, null if it ran. */
	public Exception error;

	/** The warnings the statement gave, null if none. */
	public SQLWarning warnings;

	public Date startTime;

	public Date endTime;

	/** Time until the server answered the execute. */
	public long executeMillis;

	/** Time for the whole statement, results read. */
	public long durationMillis;
}
