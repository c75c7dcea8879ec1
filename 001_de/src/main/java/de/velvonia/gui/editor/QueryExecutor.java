/*
 * Runs SQL text against a JDBC connection and reports each statement's outcome to an
 * SqlResultPanel. The SQL is split into statements by a SearchQuery when one exists, otherwise it
 * runs as a single statement. In streamed mode every StatementResult is collected in results and
 * rendered later as plain text by writeResults. In other modes each result is pushed to the panel
 * as soon as it arrives. Callers must call setSqlText, then execute, then optionally writeResults,
 * and finally q(), which drops the connection, monitor and statement references.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.HistoryItem;
import de.velvonia.gui.SqlHistory;
import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;
import de.velvonia.metaengine.SearchResult;
import de.velvonia.metaengine.StatementResult;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import workbench.util.ai;

final class QueryExecutor implements workbench.f.A {
	private static final DateFormat dateFormat = new SimpleDateFormat(
			"yy/MM/dd HH:mm:ss.SSS");
	/**
	 * DecimalFormat "00" pads but never truncates, so 7 formats as "07" and 456 stays "456".
	 */
	private static DecimalFormat twoDigits = new DecimalFormat("00");
	/**
	 * Read and written only through the synchronized accessors, so cancel sees the value execute
	 * sets.
	 */
	private boolean running;
	private int errorCount;
	private ScriptRunner monitor;
	private StopFlag stopFlag;
	private Connection connection;
	private Statement statement;
	/**
	 * Controls the output mode: when true, results are collected for writeResults; when false,
	 * each result is shown in the panel as it is produced.
	 */
	boolean streamed;
	boolean batchMode;
	/**
	 * Used as the fetch size in streamed mode and as the statement's max-row limit for drivers
	 * that accept it.
	 */
	private int fetchSize;
	private int maxFieldSize;
	/**
	 * Holds one StatementResult per statement, filled only in streamed mode and read by
	 * writeResults.
	 */
	private List results;
	/**
	 * Stays null when useMetaEngine is true, and execute then sends the whole SQL text as one
	 * statement.
	 */
	private SearchQuery searchQuery;
	/**
	 * Reset to null at the start of each statement, so cancel and updateElapsed only see the grid
	 * of the statement currently running.
	 */
	private workbench.f.i currentGrid;
	private SqlResultPanel resultPanel;
	private boolean resultInNewTab;
	private String sqlText;

	/**
	 * The connection must be non-null; this is checked only by an assert, and results start with
	 * room for 5 entries.
	 */
	QueryExecutor(final Connection connection, final ScriptRunner monitor,
			final StopFlag stopFlag, final boolean streamed,
			final boolean batchMode, final int fetchSize,
			final int maxFieldSize, final SqlResultPanel resultPanel,
			final boolean resultInNewTab, final boolean useMetaEngine) {
		this.running = false;
		this.connection = null;
		this.statement = null;
		assert connection != null;
		this.results = new ArrayList(5);
		this.monitor = monitor;
		this.stopFlag = stopFlag;
		this.connection = connection;
		this.fetchSize = fetchSize;
		this.maxFieldSize = maxFieldSize;
		if (!useMetaEngine) {
			this.searchQuery = MetaEngine.getInstance().createQuery(true);
		}
		this.streamed = streamed;
		this.batchMode = batchMode;
		this.resultInNewTab = resultInNewTab;
		this.resultPanel = resultPanel;
	}

	private int getErrorCount() {
		return this.errorCount;
	}

	private synchronized void setRunning(final boolean flag) {
		this.running = flag;
	}

	private synchronized boolean isRunning() {
		return this.running;
	}

	/**
	 * Exceptions are printed, not thrown, so a failed cancel never reaches the caller; the
	 * statement is cancelled only while execute has marked the executor as running.
	 */
	void cancel() {
		try {
			if (this.isRunning() && this.statement != null) {
				this.statement.cancel();
			}
			if (null != this.currentGrid) {
				this.currentGrid.E();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the text area, then writes, for each collected result, its SQL, any error or a
	 * success line, any warnings, its grids, the affected-row count and the start time with
	 * runtime. Text is appended one result at a time.
	 */
	void writeResults() {
		this.resultPanel.setTextResults("");
		final Document resultDoc = this.resultPanel.getResultDocument();
		final DocumentAppender da = new DocumentAppender(resultDoc);
		final StringBuilder txt = new StringBuilder(2000);
		for (final StatementResult result : (List<StatementResult>) this.results) {
			final int resultCount = result.grids.size();
			txt.append("\nSQL(" + result.index + "):").append(result.sql).append("\n");
			if (result.error != null) {
				this.appendError(txt, result);
			} else if (resultCount == 0) {
				txt.append(" Command was executed successfully").append("\n")
						.append("\n");
			}
			SQLWarning warn = result.warnings;
			if (warn != null) {
				txt.append(" Warnings: ---> ").append("\n");
				int counter = 0;
				// counter is checked after the warning is printed, so at most 11 warnings appear;
				// the 11th makes counter 11, which is greater than 10.
				while (warn != null) {
					++counter;
					txt.append("   W (").append(counter).append("): ")
							.append(warn.getMessage()).append("\n");
					warn = warn.getNextWarning();
					if (counter > 10) {
						warn = null;
					}
				}
				txt.append("          <--- ").append("\n");
			}
			// large output is handed to the document in chunks
			if (txt.length() > 29000) {
				da.append(txt.toString());
				txt.setLength(0);
			}
			for (int i = 0; i < resultCount; ++i) {
				this.appendGridRows(da, txt, (workbench.f.i) result.grids.get(i));
			}
			txt.append("\n").append(" ").append(result.rowCount)
					.append(" row(s) affected ").append("\n").append("\n");
			txt.append("<").append(formatDate(result.startTime)).append(" > ")
					.append("<Runtime: ").append(result.executeMillis).append("/ms> ")
					.append("\n");
			da.append(txt.toString());
			txt.setLength(0);
		}
		this.reportCompletion();
	}

	/**
	 * Pads every column to its reported width, capped at 255, and appends a header line and a dash
	 * divider. Each row follows, with null shown as [NULL]. With a width of 4, the value "12"
	 * becomes " 12   " (leading space, two padding spaces, trailing space).
	 */
	private void appendGridRows(final DocumentAppender da,
			final StringBuilder txt, final workbench.f.i rs) {
		final StringBuilder header = new StringBuilder();
		final StringBuilder divider = new StringBuilder();
		final int colCount = rs.k();
		for (int c = 0; c < colCount; ++c) {
			final String colName = rs.g(c);
			int colWidth = rs.j(c);
			if (colWidth > 255) {
				colWidth = 255;
			}
			header.append(" ");
			header.append(padRight(colName, " ", colWidth));
			header.append(" ");
			divider.append(" ");
			divider.append(padRight("", "-", colWidth));
			divider.append(" ");
		}
		txt.append(header);
		txt.append("\n");
		txt.append(divider);
		txt.append("\n");
		final int rows = rs.j();
		for (int i = 0; i < rows; ++i) {
			final Object[] rowData = rs.m(i).a();
			for (int j = 0; j < colCount; ++j) {
				final Object value = rowData[j];
				int width = rs.j(j);
				if (width > 255) {
					width = 255;
				}
				txt.append(" ");
				String output;
				if (value == null) {
					output = "[NULL]";
				} else if (value instanceof String) {
					output = (String) value;
				} else {
					output = value.toString();
				}
				// A value longer than its column width gets no padding, because the padding count
				// goes negative and the loop does not run.
				if (output.length() > 255) {
					output = output.substring(0, 255);
				}
				final int padding = width - output.length();
				txt.append(output);
				for (int k = 0; k < padding; ++k) {
					txt.append(" ");
				}
				txt.append(" ");
				// Flushing inside the cell loop keeps the builder near 29000 characters even for
				// very wide rows.
				if (txt.length() > 29000) {
					da.append(txt.toString());
					txt.setLength(0);
				}
			}
			txt.append("\n");
			if (txt.length() > 29000) {
				da.append(txt.toString());
				txt.setLength(0);
			}
		}
		txt.append("\n").append(" ").append(rows).append(" records selected ");
		txt.append("<Fetch MetaData: ").append(" ?? ").append("/ms> ")
				.append("<Runtime: ").append(" ?? ").append("/ms> ")
				.append("\n");
	}

	/**
	 * Uses the errorCount gathered by execute, so it reports correctly only after execute has
	 * finished.
	 */
	private void reportCompletion() {
		if (this.getErrorCount() > 0) {
			this.monitor.setStatus("Query completed with " + this.getErrorCount()
					+ " errors", false);
			this.resultPanel.setStatusText("Query completed with "
					+ this.getErrorCount() + " errors");
			this.resultPanel.showErrorIcon();
		} else {
			this.monitor.setStatus("Query executed successfully", false);
			this.resultPanel.setStatusText("Query executed successfully");
			this.resultPanel.showAcceptedIcon();
		}
	}

	/**
	 * The error must be an SQLException because of the cast; only the first chained exception is
	 * added. The message is also sent straight to the panel, besides being written into txt.
	 */
	private void appendError(final StringBuilder txt, final StatementResult result) {
		final String message = result.error.getMessage();
		this.resultPanel.appendMessage(message, true);
		final SQLException nextException = ((SQLException) result.error).getNextException();
		if (message != null) {
			txt.append(" Error: ").append(message).append("\n").append("\n");
		} else {
			txt.append(" Statement failed").append("\n").append("\n");
		}
		if (nextException != null) {
			txt.append(" More exceptions ... ").append(nextException.getMessage())
					.append("\n").append("\n");
		}
	}

	/**
	 * Must run before execute; when searchQuery exists, execute reads the parsed statements from
	 * it instead of using sqlText.
	 */
	void setSqlText(final String text) {
		this.sqlText = text;
		if (null != this.searchQuery) {
			this.searchQuery.parse(text);
		}
	}

	/**
	 * Runs the statements one at a time on the calling thread and sends panel updates through
	 * invokeLater. A failing statement raises errorCount and the loop goes on to the next one. A
	 * stop request returns at once, leaving running set and skipping the totals.
	 */
	void execute() {
		this.setRunning(true);
		List statements;
		int totalStatements;
		if (null == this.searchQuery) {
			statements = new ArrayList();
			final SearchResult searchResult = new SearchResult();
			searchResult.sql = this.sqlText;
			statements.add(searchResult);
			totalStatements = 1;
		} else {
			statements = this.searchQuery.getStatements();
			totalStatements = statements.size();
		}
		if (!this.streamed) {
			SwingUtilities.invokeLater(() -> resultPanel.resetResultTabs(resultInNewTab));
		}
		// Product names are compared in lower case, so "MySQL" matches; if the metadata can't be
		// read, all three flags stay false and the limits are applied.
		boolean isMysql = false;
		boolean isCsv = false;
		boolean isExcel = false;
		try {
			final String productName = this.connection.getMetaData()
					.getDatabaseProductName();
			if (productName.toLowerCase().contains("mysql")) {
				isMysql = true;
			} else if (productName.toLowerCase().contains("csvjdbc")) {
				isCsv = true;
			} else if (productName.toLowerCase().contains("microsoft excel")) {
				isExcel = true;
			}
		} catch (SQLException ex) {}
		StatementResult result = null;
		int totalRows = 0;
		long totalTime = 0L;
		int i = 0;
		while (i < totalStatements) {
			try {
				result = new StatementResult();
				result.index = i;
				this.currentGrid = null;
				final SearchResult searchResult = (SearchResult) statements.get(i);
				result.sql = searchResult.sql;
				// The result is added before it runs, so statements that fail or are stopped still
				// appear in writeResults.
				if (this.streamed) {
					this.results.add(result);
				}
				this.monitor.setStatus(" Executing statement (" + (i + 1)
						+ " of " + totalStatements + ") ...", false);
				ai.a(this.statement);
				this.statement = this.connection.createStatement();
				// Outside streamed mode any positive limit gives a fixed fetch size of 100; a
				// limit of 0 leaves the driver default.
				if (this.streamed) {
					this.statement.setFetchSize(this.fetchSize);
				} else if (this.fetchSize > 0) {
					this.statement.setFetchSize(100);
				}
				// Row and field-size limits are skipped for the MySQL, CSV JDBC and Excel drivers.
				if (!isMysql && !isCsv && !isExcel) {
					this.statement.setMaxRows(this.fetchSize);
					this.statement.setMaxFieldSize(this.maxFieldSize);
				}
				result.startTime = new Date();
				final boolean hasResults = this.statement.execute(result.sql);
				result.executeMillis = System.currentTimeMillis()
						- result.startTime.getTime();
				// a stop request leaves without the completion summary
				if (this.stopFlag.isStopped()) {
					return;
				}
				SqlHistory.getInstance().addItem(
						new HistoryItem("CM", result.sql,
								searchResult.description));
				// When there is no result set, an update count of -1 means no count is available,
				// and rowCount stays 0.
				int updateCount = this.statement.getUpdateCount();
				if (!hasResults) {
					if (updateCount != -1) {
						result.rowCount = updateCount;
					}
					if (!this.streamed) {
						this.appendStatementResult(result, null);
					}
				} else if (updateCount != -1) {
					result.rowCount = updateCount;
				} else {
					// Each further result set comes from getMoreResults; the loop ends as soon as
					// it returns false.
					ResultSet rs = this.statement.getResultSet();
					while (rs != null) {
						if (this.stopFlag.isStopped()) {
							return;
						}
						this.monitor.setStatus(" Preparing grid results ...",
								false);
						(this.currentGrid = new workbench.f.i(rs, false, this))
								.c(result.sql);
						result.grids.add(this.currentGrid);
						if (!this.streamed) {
							// The table model is shown before currentGrid.a(rs) runs; the finally
							// block later fires the row-inserted event.
							this.appendStatementResult(result, this.currentGrid);
						}
						this.currentGrid.a(rs);
						rs = this.statement.getMoreResults() ? this.statement
								.getResultSet() : null;
					}
				}
				if (this.stopFlag.isStopped()) {
					return;
				}
			} catch (SQLException ex2) {
				ex2.printStackTrace();
				++this.errorCount;
				result.error = ex2;
				final StringBuilder txt = new StringBuilder();
				this.appendError(txt, result);
				SwingUtilities.invokeLater(() -> {
					resultPanel.appendMessage(txt.toString(), true);
					resultPanel.showMessagesTab();
				});
			} finally {
				// Also runs on the early stop returns, so row counts and warnings are still
				// recorded. With rowCount 3 and a table model, rows 0 to 2 are reported as
				// inserted on the event thread.
				if (null != this.currentGrid) {
					result.rowCount += this.currentGrid.j();
					if (null != result.tableModel && result.rowCount > 0) {
						final StatementResult finished = result;
						SwingUtilities.invokeLater(() -> finished.tableModel.fireTableRowsInserted(0, finished.rowCount - 1));
					}
				}
				// Warnings are cleared after they are copied, so the next statement's warnings
				// don't include these.
				try {
					if (this.statement != null) {
						result.warnings = this.statement.getWarnings();
						this.statement.clearWarnings();
					}
					this.connection.clearWarnings();
				} catch (SQLException ex3) {
					ex3.printStackTrace();
				}
			}
			result.endTime = new Date();
			// startTime is null when the statement failed before execution, and the duration is
			// then 0.
			result.durationMillis = result.startTime == null ? 0L
					: result.endTime.getTime() - result.startTime.getTime();
			totalTime += result.durationMillis;
			totalRows += result.rowCount;
			++i;
		}
		ai.a(this.statement);
		final long displayTime = totalTime;
		final int displayRows = totalRows;
		// The totals are copied to final locals because the lambda runs later on the event thread.
		SwingUtilities.invokeLater(() -> {
			resultPanel.setStatement(formatElapsed(displayTime));
			resultPanel.setRowCount(displayRows);
		});
		this.setRunning(false);
		if (!this.streamed) {
			this.reportCompletion();
		}
	}

	/**
	 * Splits milliseconds into ms, seconds, minutes and hours; any whole days are dropped. For
	 * example, 3723456 gives parts 456, 3, 2, 1 and prints " 01:02:03.456".
	 */
	private static String formatElapsed(final long millis) {
		long ms = millis;
		final long[] div = { 1000L, 60L, 60L, 24L };
		final double[] parts = new double[div.length];
		for (int i = 0; i < div.length; ++i) {
			parts[i] = ms % div[i];
			ms /= div[i];
		}
		final StringBuilder result = new StringBuilder(" ");
		result.append(twoDigits.format(parts[3]));
		result.append(':');
		result.append(twoDigits.format(parts[2]));
		result.append(':');
		result.append(twoDigits.format(parts[1]));
		result.append('.');
		result.append(twoDigits.format(parts[0]));
		return result.toString();
	}

	/**
	 * Appends the filler until s reaches the given length, so padRight("", "-", 5) gives "-----";
	 * a longer s comes back unchanged.
	 */
	private static String padRight(final String s, final String with,
			final int length) {
		final StringBuilder sb = new StringBuilder(s);
		final int la = length - s.length();
		for (int i = 0; i < la; ++i) {
			sb.append(with);
		}
		return sb.toString();
	}

	/**
	 * rs is null for statements without a result set; the affected-row count is then shown and the
	 * messages tab is brought forward.
	 */
	private void appendStatementResult(final StatementResult result,
			final workbench.f.i rs) {
		if (result.error != null) {
			final StringBuilder txt = new StringBuilder();
			this.appendError(txt, result);
			this.resultPanel.appendMessage(txt.toString(), true);
			this.resultPanel.showMessagesTab();
		} else {
			final StringBuilder txt = new StringBuilder();
			txt.append("\n").append("#").append(result.index + 1).append(": ")
					.append(result.sql);
			boolean showMessages = false;
			if (rs == null) {
				txt.append("\n").append("(").append(result.rowCount)
						.append(" row(s) affected)").append("\n");
				showMessages = true;
			} else {
				final workbench.gui.components.D model = new workbench.gui.components.D(rs);
				model.d(false);
				SwingUtilities.invokeLater(() -> resultPanel.showResults(model, resultInNewTab));
				result.tableModel = model;
			}
			this.resultPanel.showMessage(txt.toString());
			if (this.getErrorCount() > 0 || showMessages) {
				this.resultPanel.showMessagesTab();
			}
		}
	}

	/**
	 * If formatting fails, it falls back to Date.toString; a null date makes both attempts throw,
	 * so it returns "".
	 */
	private static String formatDate(final Date date) {
		try {
			return dateFormat.format(date);
		} catch (Exception ex) {
			try {
				return date.toString();
			} catch (Exception ex2) {
				return "";
			}
		}
	}

	/**
	 * These workbench.f.A callbacks, from here down to the four-argument a, have empty bodies, so
	 * any calls they receive are ignored.
	 */
	public void a(final int count) {
	}

	public void a(final String name) {
	}

	public void b(final String name) {
	}

	public void a(final String fileName, final long size,
			final long duration) {
	}

	public void a(final long rows, final long duration) {
	}

	/**
	 * After this call the executor holds no monitor, connection or statement, so execute and
	 * reportCompletion must not be called again.
	 */
	public void q() {
		this.resultPanel.setExecuting(false);
		this.currentGrid = null;
		this.monitor = null;
		this.connection = null;
		this.statement = null;
	}

	/**
	 * Called every 100 ms by ScriptRunner's Swing timer; the row count is shown only while a grid
	 * exists for the current statement.
	 */
	void updateElapsed(final long elapsed) {
		this.resultPanel.setStatement(formatElapsed(elapsed));
		if (this.currentGrid != null) {
			this.resultPanel.setRowCount(this.currentGrid.j());
		}
	}
}
