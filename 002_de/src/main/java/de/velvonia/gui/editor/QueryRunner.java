/*
 * Executes one SQL script for a SqlConsolePanel, normally on a separate thread. The constructor
 * reads result-mode flags from the editor document and prepares the results area. run reads row
 * and character limits from the panel and starts an ElapsedTimer. It then drives a
 * StatementExecutor through logging, execution and either text or grid output. The status bar
 * combines a step message with the timer's detail message. cancel, called from another thread,
 * stops the executor and the timer and sets the StopFlag shared with the executor.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.sql.Connection;

import javax.swing.text.Document;

public final class QueryRunner implements Runnable {

  private SqlConsolePanel panel;

  private final StopFlag cancelToken = new StopFlag();

  private StatementExecutor executor = null;

  private Connection connection;

  private String queryText = "";

  private String statusMessage = "";

  private String detailMessage = "";

  private ElapsedTimer timer;

  private boolean keepConnection;

  private Object lock = new Object();

  private boolean textMode;

  private boolean resultInNewTab = false;

  private boolean blockedFetch;

  public QueryRunner(SqlConsolePanel panel, Connection connection, String query,
    boolean keepConnection) {
    this.panel = panel;
    this.connection = connection;
    this.queryText = query;
    this.keepConnection = keepConnection;

    Document doc = this.panel.editor.getDocument();
    // RESULTINNEWTAB, RESULTASGRID and USEBLOCKEDFETCH must be set on the document, because
    // unboxing a missing Boolean throws NullPointerException.
    Boolean resultInNewTab = (Boolean) doc.getProperty("RESULTINNEWTAB");

    Boolean resultAsGrid = (Boolean) doc.getProperty("RESULTASGRID");
    this.textMode = !resultAsGrid;

    blockedFetch = Boolean.valueOf((Boolean) doc.getProperty("USEBLOCKEDFETCH"));

    this.resultInNewTab = resultInNewTab;
    if (this.resultInNewTab) {
      this.panel.createResultsText();
    } else {
      this.panel.clearResults();
    }
  }

  /**
   * Append a message to the status bar.
   * 
   * @param message the text to show
   * @param isDetail whether the text replaces the detail part instead of the main part
   */
  public final void appendStatus(String message, boolean isDetail) {
    if (message == null) {
      return;
    }
    // The timer thread and the query thread both call this method, so the lock keeps the two parts
    // and the status text consistent.
    synchronized (lock) {
      if (!isDetail) {
        statusMessage = message;
      } else {
        detailMessage = message;
      }
      // Both parts are rebuilt on every call, so a timer update keeps the current step message and
      // the reverse.
      panel.setStatus(statusMessage + " " + detailMessage);
    }
  }

  public void cancel() {
    MainController.getInstance().getServiceConnector().showStatus("canceling query");
    if (null != executor) {
      executor.cancel();
    }
    if (null != timer) {
      timer.stop();
    }
    panel.disableCancelButton();
    // The shared token is raised after the executor and timer are stopped.
    cancelToken.setStopRequested(true);
    MainController.getInstance().getServiceConnector().setBusy(false);

  }

  @Override
  public void run() {
    try {
      long startTime = System.currentTimeMillis();

      // An empty script returns before the timer starts, but the finally block still clears the
      // executing state.
      if ((queryText == null) || (queryText.length() < 1)) {
        return;
      }
      panel.setExecuting(true);
      timer = new ElapsedTimer(this, startTime);
      MainController.getInstance().getExecutor().execute(timer);

      appendStatus(" Preparing script ...", false);
      // A blank field leaves 0, while non-numeric text such as "abc" falls back to 100. The
      // character limit below uses 0 in both cases.
      int maxRows = 0;
      String rows = panel.maxRowsField.getText();
      if ((rows != null) && (rows.trim().length() > 0)) {
        try {
          maxRows = Integer.parseInt(rows);
        } catch (NumberFormatException e) {
          maxRows = 100;
        }
      }
      int maxChars = 0;
      String chars = panel.maxCharsField.getText();
      if ((chars != null) && (chars.trim().length() > 0)) {
        try {
          maxChars = Integer.parseInt(chars);
        } catch (NumberFormatException e) {
          maxChars = 0;
        }
      }

      executor =
        new StatementExecutor(connection, this, cancelToken, textMode, resultInNewTab, maxRows,
          maxChars, blockedFetch, panel, resultInNewTab, keepConnection);

      if (this.textMode) {
        panel.setResultsText("");
      } else {
        panel.clearResults();
      }

      appendStatus(" Parsing ...", false);
      executor.logMessage(queryText);

      appendStatus(" Executing ...", false);
      // Verbose output is enabled only in text mode.
      executor.setVerbose(textMode);
      executor.execute();

      if (this.textMode) {
        appendStatus(" Preparing text results ...", false);
        executor.formatResults();
      } else {
        appendStatus(" Preparing grid results ...", false);
        executor.displayResults();
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
      panel.setResultsText(e.getMessage());
    } finally {
      // Stopping the timer here also covers failures, so its thread does not keep rewriting the
      // status after the query ends.
      if (null != timer) {
        timer.stop();
      }
      panel.setExecuting(false);
    }
  }

}
