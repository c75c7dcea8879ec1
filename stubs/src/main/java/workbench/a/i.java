// Stand-in for SQL Workbench/J's DbExecutionListener (obfuscated as workbench.a.i): told when an export job starts and ends.
package workbench.a;

import workbench.db.WbConnection;

public interface i {

    void executionStart(WbConnection conn, Object source);

    void executionEnd(WbConnection conn, Object source);
}
