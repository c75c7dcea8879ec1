// Stand-in for SQL Workbench/J's workbench.log.LogMgr (newer, unobfuscated API): hands on to the logger workbench.c.b.
package workbench.log;

import workbench.c.b;

public final class LogMgr {

    private LogMgr() {
    }

    public static boolean isInfoEnabled() {
        return b.isEnabled();
    }

    public static void logInfo(CallerInfo caller, String msg) {
        b.log("INFO", caller.toString(), msg, null);
    }
}
