package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;
import de.velvonia.gui.NavigatorEntry;
import de.velvonia.gui.NavigatorRegistry;
import de.velvonia.parser.DelegatingCompletionProvider;
import de.velvonia.parser.ParsedStatement;
import de.velvonia.parser.ParserFactory;
import de.velvonia.parser.StatementResult;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.Document;

import workbench.f.h;
import workbench.gui.components.ab;

/**
 * Class to execute statements.
 */
public final class StatementExecutor {

    static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
        'e', 'f'
    };
    private boolean running;
    private int errorCount;
    private QueryRunner progressListener;
    private StopFlag stopFlag;
    private Connection connection;
    private Statement statement;
    /** If we should fetch all from the statement. */
    boolean fetchAll;
    boolean streaming;
    private boolean reuseStatement = false;
    private int fetchSize;
    private int maxFieldSize;
    private List results;
    private DelegatingCompletionProvider history;
    private long elapsedMs = 0;
    public int totalUpdates = 0;
    public int totalRows = 0;
    public static final DateFormat DATE_FORMAT =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
    private static final Double ZERO_DOUBLE = new Double(0.0);
    private static final Integer ZERO_INTEGER = new Integer(0);
    private static final BigDecimal ZERO_DECIMAL =
            new BigDecimal(0.0);
    private static final Timestamp ZERO_TIMESTAMP =
            new Timestamp(0L);
    private static final BigInteger ZERO_BIGINTEGER = new BigInteger("0");
    private static final Time ZERO_TIME = new Time(0L);
    private SqlConsolePanel view;
    private boolean clearOutput;
    private boolean verbose;
    private String lastSql;

    public StatementExecutor(Connection connection, QueryRunner progressListener,
            StopFlag stopFlag, boolean fetchAll, boolean streaming, int fetchSize,
            int maxFieldSize, boolean reuseStatement, SqlConsolePanel view,
            boolean clearOutput, boolean noHistory) {
        assert connection != null;
        running = false;
        this.connection = null;
        statement = null;
        results = new ArrayList(5);
        this.progressListener = progressListener;
        this.stopFlag = stopFlag;
        this.connection = connection;
        this.fetchSize = fetchSize;
        this.maxFieldSize = maxFieldSize;
        if (!noHistory) {
            // add statements to history logic
            history = ParserFactory.getInstance().createProvider(true);
        }
        this.fetchAll = fetchAll;
        this.streaming = streaming;
        this.clearOutput = clearOutput;
        if (!this.fetchAll) {
            // fetching everything disables statement reuse
            this.reuseStatement = reuseStatement;
        }
        this.view = view;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public List getResults() {
        return results;
    }

    private synchronized void setRunning(boolean flag) {
        this.running = flag;
    }

    private synchronized boolean isRunning() {
        return this.running;
    }

    /**
     * Interrupt the execution of the currently running statement.
     */
    public void cancel() {
        try {
            if (isRunning()) {
                statement.cancel();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void formatResults() {
        // clear previous output
        view.setResultsText("");
        // main Document for writing to
        Document results = view.getResultsDocument();
        DocumentWriter writer = new DocumentWriter(results);
        // Builder to reuse for writing results
        StringBuilder builder = new StringBuilder(2000);
        for (StatementResult result : (List<StatementResult>)this.results) {
            int resultCount = result.results.size();
            // append number and sql
            builder.append("\nSQL(").append(result.index).append("):").append(result.sql).append("\n");
            // check to see if we're in error
            if (result.error != null) {
                appendError(builder, result);
            } else if (resultCount == 0) {
                builder.append(" Command was executed successfully").append("\n").append("\n");
            }
            // check sql warnings
            SQLWarning e = result.warnings;
            if (e != null) {
                builder.append(" Warnings: ---> ").append("\n");
                int count = 0;
                while (e != null) {
                    count++;
                    builder.append("   W (").append(count).append("): ").append(e.getMessage()).append("\n");
                    e = e.getNextWarning();
                    if (count > 10) {
                        e = null;
                    }
                }
                builder.append("          <--- ").append("\n");
            }
            if (builder.length() > 29000) {
                // flush to text area
                writer.append(builder.toString());
                // start new buffer
                builder.setLength(0);
            }

            // iterate through results ( result object plural)
            for (int x = 0; x < resultCount; x++) {
                Object o = result.results.get(x);
                // check the type of the object we have... ResultSet or Integer
                if (o instanceof h) {
                    // format the resultset
                    appendResultSet(writer, builder, (h)o);
                } else {
                    // append a simple number
                    Integer ii = (Integer)o;
                    builder.append("\n").append(" ").append(ii).append(" records affected ").append("\n").append("\n");
                }
            }
            // append runtime stats first
            StringBuilder stats = new StringBuilder();
            stats.append(" <").append(formatDate(result.startTime)).append(" > <Runtime: ").append(result.runtimeMs).append("/ms> ").append("\n");
            builder.append(stats);
            // flush to text area
            writer.append(builder.toString());
            // start new buffer
            builder.setLength(0);
        }
        reportFinished();
    }

    private void appendResultSet(DocumentWriter writer, StringBuilder builder, h o) {
        h table = o;
        // buffer for header
        StringBuilder header = new StringBuilder();
        // buffer for closing header
        StringBuilder headerEnd = new StringBuilder();
        int colCount = table.g();
        // build up the columns
        for (int col = 0; col < colCount; col++) {
            String colName = table.g(col);
            int width = table.j(col);
            if (width > 255) {
                // don't allow overly big columns
                width = 255;
            }
            // build up headers
            header.append(" ");
            header.append(pad(colName, " ", width));
            header.append(" ");

            headerEnd.append(" ");
            headerEnd.append(pad("", "-", width));
            headerEnd.append(" ");
        }
        builder.append(header);
        builder.append("\n");
        builder.append(headerEnd);
        builder.append("\n");
        // build up the data
        int rowCount = table.f();
        for (int r = 0; r < rowCount; r++) {
            // pull out each row from the table
            Object[] rowObjects = table.l(r).a();
            // now go through each column
            for (int col = 0; col < colCount; col++) {
                // pull out the correct column object and build the response
                Object cellData = rowObjects[col];
                // use width from table, but calculate from headers
                int width = table.j(col);
                if (width > 255) {
                    width = 255;
                }
                builder.append(" ");
                // check to see if the data is null
                String write;
                if (cellData == null) {
                    write = "[NULL]";
                } else if (cellData instanceof String) {
                    write = (String)cellData;
                } else {
                    write = cellData.toString();
                }
                if (write.length() > 255) {
                    write = write.substring(0, 255);
                }
                int numSpaces = width - write.length();
                // write out body, padded to the right using space
                builder.append(write);
                for(int s = 0; s < numSpaces; s++) {
                    builder.append(" ");
                }
                builder.append(" ");
                if (builder.length() > 29000) {
                    writer.append(builder.toString());
                    // start new buffer
                    builder.setLength(0);
                }
            }
            builder.append("\n");
            if (builder.length() > 29000) {
                writer.append(builder.toString());
                // start new buffer
                builder.setLength(0);
            }

        }
        // finally append selecteted count
        builder.append("\n").append(" ").append(rowCount).append(" records selected ");
        builder.append("<Fetch MetaData: ").append(" ?? ").append("/ms> <Runtime: ").append(" ?? ").append("/ms> ").append("\n");
    }

    private void reportFinished() {
        // report finished to progress listener
        if (getErrorCount() > 0) {
            progressListener.setStatus(" <" + formatDate(new Date()) + "> Finished - (" + getErrorCount() + ") Errors", false);
        } else {
            progressListener.setStatus(" <" + formatDate(new Date()) + "> Finished ", false);
        }
    }

    private void appendError(StringBuilder builder, StatementResult result) {
        String mess = result.error.getMessage();
        view.addMessage(mess, true);
        SQLException next = ((SQLException)result.error).getNextException();
        if (mess != null) {
            builder.append(" Error: ").append(mess).append("\n").append("\n");
        } else {
            builder.append(" Statement failed").append("\n").append("\n");
        }
        if (next != null) {
            builder.append(" More exceptions ... ").append(next.getMessage()).append("\n").append("\n");
        }
    }

    public void logMessage(String statement) {
        // always set the last sql statement executed
        this.lastSql = statement;
        // only add statements to the list if a history is kept
        if (null != history) {
            // asks the completion provider to store this statement for us
            history.addStatement(statement);
        }
    }

    public void execute() {
        // starting time
        long start = System.currentTimeMillis();
        List staments;
        int size;
        if (null == history) {
            staments = new ArrayList<ParsedStatement>();
            ParsedStatement stat = new ParsedStatement();
            stat.sql = lastSql;
            staments.add(stat);
            size = 1;
        } else {
            staments = history.getStatements();
            size = staments.size();
        }

        StatementResult result = null;
        for (int i = 0; i < size; i++) {          
            try {
                // create result holder
                result = new StatementResult();
                result.index = i;
                ParsedStatement parsedStatement = (ParsedStatement)staments.get(i);
                String statement = parsedStatement.sql;
                result.sql = statement;
                // if this is a select or a command that results
                // in data being returned, we store those resultsets
                // in the results vector + update statements
                results.add(result);
                if (this.statement != null) {
                    this.statement.close();
                }
                this.statement = connection.createStatement();
                if (fetchAll) {
                    // use the configured fetch size
                    this.statement.setFetchSize(fetchSize);
                } else if (fetchSize > 0) {
                    // streaming: fetch in chunks of 100 rows
                    this.statement.setFetchSize(100);
                }
                this.statement.setMaxRows(fetchSize);
                this.statement.setMaxFieldSize(maxFieldSize);
                // Date and time of starting
                result.startTime = new Date();
                long exeStart = System.currentTimeMillis();
                if (progressListener != null) {
                    progressListener.setStatus(" Executing statement (" + (i + 1) + " of " + size + ") ...", false);
                }
                // now the execute call
                setRunning(true);
                System.out.println("statement = " + statement);
                boolean isResultSet = this.statement.execute(statement);

                setRunning(false);
                // time of execution
                result.runtimeMs = System.currentTimeMillis() - exeStart;

                // check if the execution should be cancelled
                if (stopFlag.isStopRequested()) {
                    MainController.getInstance().getServiceConnector().setBusy(false);
                    return;
                }
                NavigatorRegistry.getInstance().add(new NavigatorEntry("CM", statement, parsedStatement.context));
                // when non select statement
                if (!isResultSet) {
                    int count = this.statement.getUpdateCount();
                    if (count != -1) {
                        result.results.add(new Integer(count));
                        totalUpdates += count;
                    }
                } // when select statement
                else if (this.statement.getUpdateCount() == -1) {
                    // Only read result sets if getUpdateCount is -1,
                    // i.e. there are no update counts to process.
                    ResultSet rs = this.statement.getResultSet();
                    while (rs != null) {
                        // Add the data
                        h table = new h(rs, true, fetchSize);
                        result.results.add(table);
                        totalRows += table.f();
                        if (this.statement.getMoreResults()) {
                            rs = this.statement.getResultSet();
                        } else {
                            rs = null;
                        }
                    }
                }
                if (stopFlag.isStopRequested()) {
                    i = size;
                }
                // try to add the warnings to the result
                try {
                    // and try to retrieve DB messages (like create table xyz...)
                    result.warnings = this.statement.getWarnings();
                    // Clear warnings from the connection, as they have been processed
                    this.statement.clearWarnings();
                    connection.clearWarnings();
                } catch (Exception e) {
                    // a failure to read warnings does not fail the statement
                    e.printStackTrace();
                }
            } catch (SQLException e) {
                e.printStackTrace();
                errorCount++;
                result.error = e;
            }
        }
        elapsedMs = System.currentTimeMillis() - start;
    }

    /**
     * Pad a string with the passed fill parameter
     *
     * @param input non null input
     * @param with fill String parameter
     * @param width overall width
     * @return padded string
     */
    public static String pad(String input, String with, int width) {
        String output = input;
        int pad = width - input.length();
        for (int x = 0; x < pad; x++) {
            output = output + with;
        }
        return output;
    }

    public void displayResults() {
        StatementResult result;
        // pull in the result data
        List v = this.getResults();

        Iterator it = v.iterator();
        List tables = new ArrayList();
        boolean appendResults = false;
        while (it.hasNext()) {
            // pull each result!
            result = (StatementResult)it.next();
            if (result.error != null) {
                StringBuilder errors = new StringBuilder();

                appendError(errors, result);
                // print messages and display them in the view
                view.addMessage(errors.toString(), true);
            } else {
                // List of objects
                for (int x = 0; x < result.results.size(); x++) {
                    StringBuilder results = new StringBuilder();

                    Object res = result.results.get(x);

                    // check the type of the object we have... ResultSet or Integer
                    if (res instanceof h) {
                        h result_table = (h)res;
                        ab tdm;
                        tdm = new ab(result_table);
                        tdm.c(false);
                        tables.add(tdm);
                    } else {
                        Integer ii = (Integer)res;
                        results.append("\n").append(" ").append(ii).append(" records affected ").append("\n").append("\n");
                        appendResults = true;
                    }
                    // append runtime stats first
                    results.append(" <").append(formatDate(result.startTime)).append(" > <Runtime: ").append(result.runtimeMs).append("/ms> ").append("\n");
                    // print messages and display them in the view
                    StringBuilder query = new StringBuilder("\nSQL(").append(result.index).append("):");
                    view.logMessage(query + result.sql);
                    view.logMessage(query + results.toString());
                }
            }
        }
        // clear results and create result panel if option is set
        if (clearOutput) {
            view.createResultsPanel();
        }
        view.showResults(tables);
        if (getErrorCount() > 0 || appendResults) {
            view.showMessages();
        }
        reportFinished();
    }

    private static String formatDate(Date d) {
        try {
            return DATE_FORMAT.format(d);
        } catch (Exception e) {
            try {
                return d.toString();
            } catch (Exception ee) {
                return "";
            }
        }
    }

    /**
     * Set whether the statement should be verbose.
     *
     * @param verbose Set whether the statement should be verbose.
     */
    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
