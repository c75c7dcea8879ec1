// Stand-in for SQL Workbench/J's LogMgr (obfuscated as workbench.c.b): formats log lines and writes them to
// System.err once that output is switched on.
package workbench.c;

import java.time.LocalDateTime;

public final class b {

    private static String format = "{timestamp} {type} {message} {error}";
    private static boolean toSystemErr;

    private b() {
    }

    /** Sets the message format; placeholders {timestamp}, {type}, {message}, {error}. */
    public static void a(String messageFormat) {
        format = messageFormat;
    }

    /** Switches the output to System.err on or off. */
    public static void a(boolean flag) {
        toSystemErr = flag;
    }

    /** Logs an error. */
    public static void c(String caller, String msg, Exception error) {
        log("ERROR", caller, msg, error);
    }

    public static boolean isEnabled() {
        return toSystemErr;
    }

    public static synchronized void log(String type, String caller, String msg, Throwable error) {
        if (!toSystemErr) {
            return;
        }
        System.err.println(format.replace("{timestamp}", LocalDateTime.now().toString())
                .replace("{type}", type)
                .replace("{message}", caller + " - " + msg)
                .replace("{error}", error == null ? "" : error.toString()));
    }
}
