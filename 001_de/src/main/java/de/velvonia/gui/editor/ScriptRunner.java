/*
 * Runs one SQL script off the event thread for an SqlResultPanel. It reads the result options from
 * the editor document and the row and character limits from panel fields. It then drives a
 * QueryExecutor through parse, execute and, in text mode, writeResults, while a Swing timer
 * refreshes the elapsed time. stop() cancels the work through the executor and the shared
 * StopFlag. The finally block releases the panel and connection, so each runner serves one run.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.ErrorReporter;

import java.sql.Connection;

import javax.swing.text.Document;

final class ScriptRunner implements Runnable {
	private SqlResultPanel panel;
	private final StopFlag stopFlag;
	private QueryExecutor executor;
	private Connection connection;
	private boolean textMode;
	private boolean newTab;
	private String sql;
	/**
	 * Status is shown as statusMessage followed by resultStatus, and both are updated under lock.
	 */
	private String statusMessage;
	private String resultStatus;
	private final Object lock;
	private boolean useBuffer;
	private javax.swing.Timer elapsedTimer;
	private long startTime;

	/**
	 * Both RESULTASGRID and RESULTINNEWTAB must be set on the editor document as Booleans, or the
	 * unboxing throws NullPointerException.
	 */
	ScriptRunner(final SqlResultPanel panel, final Connection connection,
			final String sql, final boolean useBuffer) {
		this.stopFlag = new StopFlag();
		this.executor = null;
		this.sql = "";
		this.statusMessage = "";
		this.resultStatus = "";
		this.lock = new Object();
		this.panel = panel;
		this.connection = connection;
		this.sql = sql;
		this.useBuffer = useBuffer;
		final Document d = this.panel.editor.getDocument();
		final Boolean newTabObj = (Boolean) d.getProperty("RESULTINNEWTAB");
		this.textMode = !(Boolean) d.getProperty("RESULTASGRID");
		this.newTab = newTabObj;
		if (this.newTab && this.textMode) {
			this.panel.createTextResults();
		} else {
			this.panel.clearResults(this.newTab);
		}
	}

	final void setStatus(final String newMessage, final boolean userMessage) {
		if (newMessage == null) {
			return;
		}
		synchronized (this.lock) {
			if (!userMessage) {
				this.statusMessage = newMessage;
			} else {
				this.resultStatus = newMessage;
			}
			this.panel.setStatusText(this.statusMessage + " "
					+ this.resultStatus);
		}
	}

	/**
	 * The executor is cancelled before the flag is set; execute checks the flag after each
	 * statement returns and between result sets.
	 */
	void stop() {
		if (this.executor != null) {
			this.executor.cancel();
		}
		if (this.elapsedTimer != null) {
			this.elapsedTimer.stop();
		}
		if (this.panel != null) {
			this.panel.disableCancelButton();
		}
		if (this.stopFlag != null) {
			this.stopFlag.setStopped(true);
		}
	}

	@Override
	public void run() {
		try {
			if (this.sql == null || this.sql.length() < 1) {
				return;
			}
			this.panel.setExecuting(true);
			this.startTime = System.currentTimeMillis();
			this.elapsedTimer = new javax.swing.Timer(100,
					e -> {
						final long elapsed = System.currentTimeMillis() - startTime;
						executor.updateElapsed(elapsed);
					});
			this.elapsedTimer.start();
			this.setStatus(" Preparing script ...", false);
			// A blank field gives 0, and text that is not a number gives 100; for example, "abc"
			// becomes 100.
			final String maxRowsStr = this.panel.maxRowsField.getText();
			int maxRows = 0;
			if (maxRowsStr != null && maxRowsStr.trim().length() > 0) {
				try {
					maxRows = Integer.parseInt(maxRowsStr);
				} catch (NumberFormatException ex) {
					maxRows = 100;
				}
			}
			final String maxCharsStr = this.panel.maxCharsField.getText();
			int maxChars = 0;
			if (maxCharsStr != null && maxCharsStr.trim().length() > 0) {
				try {
					maxChars = Integer.parseInt(maxCharsStr);
				} catch (NumberFormatException ex2) {
					maxChars = 0;
				}
			}
			// textMode becomes the executor's streamed flag, and newTab is passed for both
			// batchMode and resultInNewTab.
			this.executor = new QueryExecutor(this.connection, this,
					this.stopFlag, this.textMode, this.newTab, maxRows,
					maxChars, this.panel, this.newTab, this.useBuffer);
			if (this.textMode) {
				this.panel.setTextResults("");
			}
			this.setStatus(" Parsing ...", false);
			this.executor.setSqlText(this.sql);
			this.setStatus(" Executing ...", false);
			this.executor.execute();
			if (this.textMode) {
				this.setStatus(" Preparing text results ...", false);
				this.executor.writeResults();
			}
		} catch (Exception ex3) {
			ErrorReporter.report(ex3);
			this.panel.setTextResults(ex3.getMessage());
		} finally {
			if (this.elapsedTimer != null) {
				this.elapsedTimer.stop();
			}
			if (this.executor != null) {
				this.executor.q();
				this.executor = null;
			}
			this.panel = null;
			this.connection = null;
		}
	}
}
