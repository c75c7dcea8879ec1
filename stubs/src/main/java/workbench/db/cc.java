// Stand-in for SQL Workbench/J's WbConnection as the 002 part names it (workbench.db.cc).
package workbench.db;

import java.sql.Connection;

public class cc extends WbConnection {

    public cc(String id, Connection connection, Object profile) {
        super(id, connection, profile);
    }
}
