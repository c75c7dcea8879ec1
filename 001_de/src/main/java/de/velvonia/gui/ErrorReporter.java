/*
 * Turns exceptions and throwables into JXErrorPane dialogs. It also serves as an uncaught
 * exception handler and as a job error handler that gives the same answer for every error.
 * Exceptions go through reportServerException, which walks the cause chain and adds system
 * details, optional server details and SQL code and state. Other throwables go through
 * showThrowable. Both paths print the stack trace, clear the busy flag of the main controller's
 * metadata cache and show the dialog on the main controller's window.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.io.StringWriter;
import java.sql.SQLException;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

import workbench.interfaces.JobErrorHandler;

public final class ErrorReporter implements Thread.UncaughtExceptionHandler,
		JobErrorHandler {

	/**
	 * Created on the first getInstance call and reused by later calls.
	 */
	private static ErrorReporter instance;
	/**
	 * Header that starts the details text: application version, Java version and VM name, then OS
	 * name, version and architecture, each on its own line, read once when the class loads.
	 */
	private final static String systemInfo = "CM-Version :2.81" + '\n' + "Java :"
			+ System.getProperty("java.version") + " ("
			+ System.getProperty("java.vm.name") + ')' + '\n' + "OS   :"
			+ System.getProperty("os.name") + ' '
			+ System.getProperty("os.version") + " ("
			+ System.getProperty("os.arch") + ") " + '\n';

	/**
	 * Prints the trace to standard error, then shows a dialog through showThrowable with no title.
	 */
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		ErrorReporter.reportThrowable(throwable);
	}

	public static ErrorReporter getInstance() {
		if (null == instance) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void fatalError(String text) {
		// With no server, the details are the system header followed by the text, and the dialog
		// carries no exception.
		String details = ErrorReporter.buildSystemDetails((Server) null)
				+ '\n' + text;
		ErrorInfo info = new ErrorInfo("Problem", text, details, "Cach"
				+ (char) 233 + " Monitor", null, ErrorLevel.SEVERE, null);
		org.jdesktop.swingx.JXErrorPane.showDialog(MainController.getInstance()
				.getWindow(), info);
	}

	/**
	 * All arguments are ignored, so every row and message gets the same result.
	 */
	public int getActionOnError(int errorRow, String errorColumn, String dataLine, String errorMessage) {
		return 3; // abort the job on every error
	}

	public static void reportException(Exception exception) {
		ErrorReporter.reportServerException(null, exception);
	}

	public static void reportServerException(Server server, Exception exception) {
		Throwable cause = exception;
		// Follows causes down to the innermost one, at most 20 steps, so a chain that loops back
		// on itself still ends.
		int count = 20;
		while ((cause.getCause() != null) && (count > 0)) {
			cause = cause.getCause();
			count--;
		}
		// For example, "Login failed" on top of a cause printed as "java.sql.SQLException:
		// timeout" gives those two texts on separate lines.
		String msg = exception.getMessage() + '\n' + cause.toString();
		StringWriter string = new StringWriter();
		exception.printStackTrace(new java.io.PrintWriter(string));
		String details = "\n" + ErrorReporter.buildSystemDetails(server) + '\n'
				+ " Complete callstack:" + '\n' + string.toString();
		// Code and state come from the innermost cause if it is an SQLException, otherwise from
		// the outer exception. They go in front of the details and are appended to the message,
		// separated by a backslash.
		if (cause instanceof SQLException) {
			SQLException e = (SQLException) cause;
			details = "Errorcode: " + e.getErrorCode() + '\n' + "SQLState : "
					+ e.getSQLState() + '\n' + details;
			msg = msg + '\n' + "(Code: " + e.getErrorCode() + '\\' + "State:"
					+ e.getSQLState() + ')';
		} else if (exception instanceof SQLException) {
			SQLException e = (SQLException) exception;
			details = "Errorcode: " + e.getErrorCode() + '\n' + "SQLState : "
					+ e.getSQLState() + '\n' + details;
			msg = msg + '\n' + "(Code: " + e.getErrorCode() + '\\' + "State:"
					+ e.getSQLState() + ')';
		}

		ErrorInfo info = new ErrorInfo("Problem", msg, details, "Cach"
				+ (char) 233
				+ " Monitor", exception, ErrorLevel.SEVERE, null);
		ErrorReporter.showErrorInfo(exception, info);
	}

	public static void showErrorInfo(Exception exception, ErrorInfo info) {
		exception.printStackTrace();
		// This call is guarded so that a failure here still lets the dialog show.
		try {
			MainController.getInstance().getMetadataCache().setBusy(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An InterruptedException whose message is "user canceled", in any letter case, counts as
		// a user cancel and shows no dialog.
		if (exception instanceof InterruptedException) {
			if ("user canceled".equalsIgnoreCase(exception.getMessage())) {
				return;
			}
		}
		// A NullPointerException whose top stack frame lies in a class with the checked package
		// prefix replaces the info with a driver crash message that names that class and method.
		if (exception instanceof NullPointerException) {
			StackTraceElement stack[] = exception.getStackTrace();
			if (stack.length > 0) {
				if (stack[0].getClassName().startsWith("com.selberix")) {
					String details = "A crash is happend inside of the Cach"
							+ (char) 233 + " JDBC Driver."
							+ '\n'
							+ "Cach"
							+ (char) 233
							+ " Monitor can't do anything."
							+ '\n'
							+ "Please try again, sometime it works :-("
							+ '\n'
							+ "The position of the error is:"
							+ '\n'
							+ "Class: "
							+ stack[0].getClassName()
							+ '\n'
							+ "Method: " + stack[0].getMethodName();
					info = new ErrorInfo("Problem", "Crash in Cach"
							+ (char) 233 + " JDBC Driver", details, "Cach"
							+ (char) 233 + " Monitor", exception,
							ErrorLevel.SEVERE, null);
				}
			}
		}
		// A failure while showing the dialog is printed here and does not propagate.
		try {
			org.jdesktop.swingx.JXErrorPane.showDialog(MainController
					.getInstance().getWindow(), info);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

	}

	/**
	 * Exceptions take the path that adds SQL details. Other throwables, such as Errors, go through
	 * showThrowable without a title.
	 */
	public static void report(Throwable throwable) {
		if (throwable instanceof Exception) {
			ErrorReporter.reportException((Exception) throwable);
		} else {
			ErrorReporter.reportThrowable(throwable);
		}
	}

	public static void report(Throwable throwable, String message) {
		// The given message is passed as the title, which replaces the generated dialog text.
		ErrorReporter.showThrowable(throwable, message);
	}

	public static void handle(Throwable throwable) {
		ErrorReporter.report(throwable);
	}

	public static void reportThrowable(Throwable throwable) {
		ErrorReporter.showThrowable(throwable, null);
	}

	public static void showThrowable(Throwable tr, String title) {
		String callerErrorMessage = tr.getMessage();
		Throwable cause = tr;
		int count = 20;
		while ((cause.getCause() != null) && (count > 0)) {
			cause = cause.getCause();
			count--;
		}
		// For example, "Query failed" over a cause "timeout" gives both texts on two lines. A
		// non-null title replaces this whole text.
		String msg = callerErrorMessage + '\n' + cause.getMessage();
		if (null == msg) {
			msg = cause.getClass().getName();
		}
		if (title != null)
			msg = title;
		// Unlike the exception path, this prints the innermost cause's trace, puts it in the
		// details and attaches the cause to the dialog.
		cause.printStackTrace();
		MainController.getInstance().getMetadataCache().setBusy(false);

		StringWriter string = new StringWriter();

		cause.printStackTrace(new java.io.PrintWriter(string));
		String details = ErrorReporter.buildSystemDetails((Server) null) + '\n'
				+ string.toString();

		ErrorInfo info = new ErrorInfo("Problem", msg, details, "Cach"
				+ (char) 233 + " Monitor", cause, ErrorLevel.SEVERE, null);
		JXErrorPane pane = new JXErrorPane();
		pane.setErrorInfo(info);

		JXErrorPane.showDialog(MainController.getInstance().getWindow(), pane);
	}

	private static String buildSystemDetails(Server server) {
		if (null == server) {
			return ErrorReporter.systemInfo;
		}
		// With a server, the header is followed by a server details line with its version info and
		// a trailing newline.
		StringBuilder result = new StringBuilder(ErrorReporter.systemInfo);
		result.append("\nServer details:").append(server.getVersionInfo());
		result.append('\n');

		return result.toString();

	}

	public static void logException(Exception ex) {
		// Only prints the trace and shows no dialog.
		ex.printStackTrace();
	}

}
