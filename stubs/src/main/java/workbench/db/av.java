// Stand-in for SQL Workbench/J's ObjectScripter as the 002 part names it (workbench.db.av).
package workbench.db;

import java.sql.SQLException;
import java.util.List;

public class av extends ObjectScripter {

    public av(List<?> objects, WbConnection connection) {
        super(objects, connection);
    }

    /** The script of all objects. */
    public String c() throws SQLException {
        return d();
    }
}
