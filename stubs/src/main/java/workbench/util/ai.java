// Stand-in for SQL Workbench/J's SqlUtil (obfuscated as workbench.util.ai).
package workbench.util;

import java.sql.JDBCType;
import java.sql.Statement;
import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ai {

    private static final Pattern PLAIN_NAME = Pattern.compile("[A-Za-z_%][A-Za-z0-9_$%]*");
    private static final Pattern FROM_TABLE = Pattern.compile("(?is)\\bfrom\\s+([\\w$%\".]+)");

    private ai() {
    }

    /** Closes the statement, ignoring errors. */
    public static void a(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (Exception e) {
                // already closed or connection gone
            }
        }
    }

    /** The name in double quotes if it is no plain identifier (and check is true). */
    public static String a(String name, boolean check) {
        if (!check || name == null || PLAIN_NAME.matcher(name).matches() || name.startsWith("\"")) {
            return name;
        }
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** true if values of the java.sql.Types type can be edited as text */
    public static boolean h(int type) {
        switch (type) {
            case Types.BLOB: case Types.CLOB: case Types.NCLOB: case Types.BINARY: case Types.VARBINARY:
            case Types.LONGVARBINARY: case Types.ARRAY: case Types.STRUCT: case Types.REF: case Types.SQLXML:
            case Types.JAVA_OBJECT: case Types.DATALINK: case Types.OTHER:
                return false;
            default:
                return true;
        }
    }

    /** The name of the java.sql.Types type. */
    public static String i(int type) {
        try {
            return JDBCType.valueOf(type).getName();
        } catch (IllegalArgumentException e) {
            return String.valueOf(type);
        }
    }

    /** The first table after FROM in the statement, null if none. */
    public static String tableOf(String sql) {
        Matcher m = FROM_TABLE.matcher(sql == null ? "" : sql);
        return m.find() ? m.group(1) : null;
    }
}
