// Stand-in for the InterSystems Caché server behind the Caché Java binding and JDBC driver (com.intersys renamed
// com.selberix): a plain host, not a re-implementation of Caché, backed by one embedded H2 database per namespace.
package com.selberix.jdbc;

import static java.util.Map.entry;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

/**
 * The Caché server that the binding and the driver talk to, played by H2. Each namespace of a server is one H2
 * database, ~/.cm/cachestandin/&lt;host&gt;_&lt;port&gt;/&lt;NAMESPACE&gt;.mv.db, created on the first connect with that
 * connect's user and password, which H2 checks on every later connect. SQL runs on H2. The system tables, class
 * queries, stored procedures and class methods that the program calls answer from the database's own
 * INFORMATION_SCHEMA, sessions and files; where H2 has nothing behind a call, the answer is empty.
 */
public final class CacheServer {

    private static final String DB_FILE = ".mv.db";

    private static final String NOT_VIEW = "TABLE_SCHEMA <> 'INFORMATION_SCHEMA' AND TABLE_TYPE <> 'VIEW'";

    /**
     * %Dictionary.ClassDefinition: the class of a table is named schema.table; its columns come in Caché's order, the
     * description 12th, those that H2 has nothing for empty.
     */
    private static final String CLASSES = "(SELECT TABLE_SCHEMA || '.' || TABLE_NAME ID"
            + nulls("ABSTRACT", "CLASSDEFINITIONERROR", "CLASSTYPE", "CLIENTDATATYPE", "CLIENTNAME", "COMPILEAFTER",
                    "DDLALLOWED", "DEPENDSON", "DEPLOYED", "DEPRECATED")
            + ", REMARKS DESCRIPTION, 0 HIDDEN, TABLE_SCHEMA || '.' || TABLE_NAME NAME, TABLE_SCHEMA SQLSCHEMANAME,"
            + " TABLE_NAME SQLTABLENAME FROM INFORMATION_SCHEMA.TABLES WHERE " + NOT_VIEW + ")";

    /**
     * The globals of the tables, as Caché names a table's globals: package (User for the schema SQLUser, else the
     * schema) and class (the table), without underscores, then D for the data, I for the indices, S for the streams.
     */
    private static final String GLOBALS = "(SELECT TABLE_SCHEMA, TABLE_NAME, CASE WHEN TABLE_SCHEMA = 'SQLUSER' THEN 'User'"
            + " ELSE REPLACE(TABLE_SCHEMA, '_', '') END || '.' || REPLACE(TABLE_NAME, '_', '') GLOBAL,"
            + " STORAGE_TYPE, TABLE_CLASS, ROW_COUNT_ESTIMATE FROM INFORMATION_SCHEMA.TABLES WHERE " + NOT_VIEW
            + " AND LEFT(TABLE_SCHEMA, 1) <> '%')";

    /** %Dictionary.CompiledStorage: a table's storage, its rows kept in its data global (see GLOBALS). */
    private static final String STORAGES = "(SELECT TABLE_SCHEMA || '.' || TABLE_NAME PARENT, STORAGE_TYPE NAME,"
            + " TABLE_CLASS TYPE, ROW_COUNT_ESTIMATE EXTENTSIZE, '_ROWID_' SQLROWIDNAME, '^' || GLOBAL || 'D' DATALOCATION,"
            + " '^' || GLOBAL || 'D' IDLOCATION, '^' || GLOBAL || 'I' INDEXLOCATION, '^' || GLOBAL || 'S' STREAMLOCATION"
            + nulls("DESCRIPTION", "SQLIDEXPRESSION", "STATE", "VERSIONLOCATION") + " FROM " + GLOBALS + ")";

    /** %SYS.ProcessQuery: the sessions of the namespace's database; pid, namespace and routine come 2nd, 4th, 5th. */
    private static final String PROCESSES = "(SELECT CAST(SESSION_ID AS VARCHAR) ID, CAST(SESSION_ID AS VARCHAR) PID, USER_NAME USERNAME,"
            + " DATABASE() NAMESPACE, CAST(NULL AS VARCHAR) ROUTINE, SESSION_STATE STATE, EXECUTING_STATEMENT STATEMENT,"
            + " SESSION_START LOGINTIME, CLIENT_ADDR CLIENTADDRESS, BLOCKER_ID BLOCKEDBY FROM INFORMATION_SCHEMA.SESSIONS)";

    /**
     * %SYS_PTools.SQLStatsView: H2's query statistics, which every connect switches on; namespace and routine come 2nd
     * and 3rd. H2 names a query by its text.
     */
    private static final String STATISTICS = "(SELECT CAST(NULL AS VARCHAR) MODULENAME, DATABASE() NAMESPACE,"
            + " Q.SQL_STATEMENT ROUTINENAME, Q.* FROM INFORMATION_SCHEMA.QUERY_STATISTICS Q)";

    private static final String LOCKS = "SELECT CAST(SESSION_ID AS VARCHAR) PID, TABLE_SCHEMA || '.' || TABLE_NAME"
            + " LOCKREFERENCE, LOCK_TYPE LOCKMODE FROM INFORMATION_SCHEMA.LOCKS";

    private static final String USERS = "SELECT USER_NAME \"Name\", CAST(NULL AS VARCHAR) \"FullName\","
            + " REMARKS \"Comment\", 'Yes' \"Enabled\", CAST(NULL AS VARCHAR) \"ExpirationDate\","
            + " (SELECT LISTAGG(R.GRANTEDROLE, ',') FROM INFORMATION_SCHEMA.RIGHTS R WHERE R.GRANTEE = U.USER_NAME"
            + " AND R.GRANTEDROLE IS NOT NULL) \"Roles\", CAST(NULL AS VARCHAR) \"GrantedRoles\","
            + " CAST(NULL AS VARCHAR) \"Namespace\", CAST(NULL AS VARCHAR) \"CreateUsername\", IS_ADMIN \"Admin\""
            + " FROM INFORMATION_SCHEMA.USERS U";

    /** The rights on the tables (schema and name patterns): H2's grants, and all rights of its administrators. */
    private static final String PRIVILEGES = "SELECT * FROM (SELECT T.TABLE_CATALOG TABLE_CAT, T.TABLE_SCHEMA TABLE_SCHEM,"
            + " T.TABLE_NAME, CAST(NULL AS VARCHAR) GRANTOR, U.USER_NAME GRANTEE, P.PRIVILEGE, 'YES' IS_GRANTABLE"
            + " FROM INFORMATION_SCHEMA.TABLES T, INFORMATION_SCHEMA.USERS U,"
            + " (VALUES 'SELECT', 'INSERT', 'UPDATE', 'DELETE') P(PRIVILEGE) WHERE U.IS_ADMIN UNION ALL SELECT"
            + " TABLE_CATALOG, TABLE_SCHEMA, TABLE_NAME, GRANTOR, GRANTEE, PRIVILEGE_TYPE, IS_GRANTABLE"
            + " FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES) WHERE TABLE_SCHEM LIKE COALESCE(CAST(? AS VARCHAR), '%')"
            + " AND TABLE_NAME LIKE COALESCE(CAST(? AS VARCHAR), '%') ORDER BY TABLE_NAME, GRANTEE, PRIVILEGE";

    /**
     * The triggers of the tables: H2's own, and those that the Caché DDL (CREATE TRIGGER ... LANGUAGE SQL|COS) keeps in
     * the dictionary of the namespace (they do not fire).
     */
    public static final String TRIGGER_DEFINITIONS = "(SELECT EVENT_OBJECT_SCHEMA SCHEMA_NAME, EVENT_OBJECT_TABLE TABLE_NAME,"
            + " TRIGGER_NAME NAME, ACTION_TIMING TIME, EVENT_MANIPULATION EVENT, 0 ORDER_NO, ACTION_ORIENTATION FOREACH,"
            + " JAVA_CLASS CODE, REMARKS FROM INFORMATION_SCHEMA.TRIGGERS UNION ALL SELECT SCHEMA_NAME, TABLE_NAME, NAME,"
            + " TIME, EVENT, ORDER_NO, FOREACH, CODE, NULL FROM \"%Dictionary\".TRIGGERDEFINITION)";

    private static final String TRIGGERS = "SELECT NAME \"Name\", TIME \"Time\", EVENT \"Event\", FOREACH \"Foreach\","
            + " CODE \"Code\", REMARKS \"Description\" FROM " + TRIGGER_DEFINITIONS
            + " WHERE SCHEMA_NAME = ? AND TABLE_NAME = ? ORDER BY ORDER_NO, NAME";

    /** Caché's CREATE TRIGGER, which H2 cannot parse: name, time, event, order, table, for each, language, code. */
    private static final Pattern CREATE_TRIGGER = Pattern.compile("\\s*CREATE\\s+TRIGGER\\s+(\\S+)\\s+(BEFORE|AFTER)\\s+(.+?)"
            + "\\s+(?:ORDER\\s+(\\d+)\\s+)?ON\\s+(\\S+)(?:\\s+REFERENCING\\s.*?)?(?:\\s+FOR\\s+EACH\\s+(ROW|STATEMENT))?"
            + "(?:\\s+WHEN\\s*\\(.*?\\))?\\s+LANGUAGE\\s+(\\w+)\\s+(?:BEGIN\\b(.*)\\bEND|\\{(.*)\\})\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern DROP_TRIGGER = Pattern.compile("\\s*DROP\\s+TRIGGER\\s+(?:IF\\s+EXISTS\\s+)?(\\S+?)\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE);

    /** The users are the server's, not a namespace's: a user statement runs in the database of each namespace. */
    private static final Pattern USER_DDL = Pattern.compile("\\s*(CREATE|ALTER|DROP)\\s+USER\\s.*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern CLEAR_STATISTICS = Pattern.compile("\\s*delete\\s+from\\s+%SYS_PTools\\.SQLQuery\\s*",
            Pattern.CASE_INSENSITIVE);

    private static final String CONSTRAINTS = "SELECT CONSTRAINT_NAME \"Name\", CONSTRAINT_TYPE \"Type\","
            + " (SELECT LISTAGG(K.COLUMN_NAME, ',') WITHIN GROUP (ORDER BY K.ORDINAL_POSITION)"
            + " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE K WHERE K.CONSTRAINT_SCHEMA = C.CONSTRAINT_SCHEMA"
            + " AND K.CONSTRAINT_NAME = C.CONSTRAINT_NAME) \"Fields\", REMARKS \"Description\""
            + " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS C WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?";

    private static final String FIELDS = "SELECT COLUMN_NAME FIELD_NAME, DATA_TYPE DATATYPE,"
            + " CHARACTER_MAXIMUM_LENGTH MAXLEN, IS_NULLABLE NULLABLE, COLUMN_DEFAULT DEFAULT_VALUE,"
            + " REMARKS DESCRIPTION, CASE WHEN IS_VISIBLE THEN 0 ELSE 1 END HIDDEN, SELECTIVITY, TABLE_NAME"
            + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ?"
            + " AND (CAST(? AS VARCHAR) IS NULL OR TABLE_NAME = ?) ORDER BY TABLE_NAME, ORDINAL_POSITION";

    /** The tables of a schema; an external table is an H2 linked table. */
    private static final String TABLES = "SELECT TABLE_NAME NAME, CASE WHEN TABLE_TYPE = 'TABLE LINK' THEN 1 ELSE 0 END"
            + " EXTERNAL, CASE WHEN IS_INSERTABLE_INTO = 'NO' THEN 1 ELSE 0 END READ_ONLY, TABLE_SCHEMA || '.' ||"
            + " TABLE_NAME CLASSNAME, ROW_COUNT_ESTIMATE EXTENTSIZE, REMARKS DESCRIPTION FROM INFORMATION_SCHEMA.TABLES"
            + " WHERE " + NOT_VIEW + " AND TABLE_SCHEMA = ?";

    private static final String INDICES = "SELECT INDEX_NAME \"Name\", COLUMN_NAME \"Field\", ORDINAL_POSITION \"Position\","
            + " IS_UNIQUE \"Unique\", ORDERING_SPECIFICATION \"Ordering\" FROM INFORMATION_SCHEMA.INDEX_COLUMNS"
            + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY INDEX_NAME, ORDINAL_POSITION";

    /** The selectivity that H2 keeps per column (ANALYZE computes it). */
    private static final String SELECTIVITY = "SELECT COLUMN_NAME \"Field\", SELECTIVITY \"Selectivity\""
            + " FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION";

    /** Caché names in SQL that H2 cannot parse, and what they become. */
    private static final Map<Pattern, String> REWRITES = new LinkedHashMap<>();

    static {
        rewrite("%Dictionary\\.ClassDefinition\\b", CLASSES);
        rewrite("%Dictionary\\.CompiledStorage\\b", STORAGES);
        rewrite("%SYS\\.ProcessQuery\\b", PROCESSES);
        rewrite("%SYS_PTools\\.SQLStatsView\\b", STATISTICS);
        // the SQL gateway: H2 keeps no gateway connections
        rewrite("%Library\\.sys_SQLConnection\\b", "(SELECT CAST(NULL AS VARCHAR) CONNECTION_NAME WHERE FALSE)");
        // the task manager: H2 schedules no tasks
        rewrite("%SYSTEM\\.Task\\b", "(SELECT CAST(NULL AS INT) ID, CAST(NULL AS VARCHAR) NAME,"
                + " CAST(NULL AS VARCHAR) DESCRIPTION, CAST(NULL AS VARCHAR) CODE WHERE FALSE)");
        rewrite("%SYSTEM\\.TaskHistory\\b", "(SELECT CAST(NULL AS VARCHAR) TASKNAME, CAST(NULL AS TIMESTAMP) LASTSTART,"
                + " CAST(NULL AS TIMESTAMP) LASTFINISHED, CAST(NULL AS VARCHAR) STATUS, CAST(NULL AS VARCHAR) RESULT WHERE FALSE)");
        rewrite("(\\S+)\\s+%STARTSWITH\\s+('(?:[^']|'')*')", "LEFT($1, CHAR_LENGTH($2)) = $2");
    }

    /** {call name(args)}, CALL name(args) */
    private static final Pattern CALL = Pattern.compile("\\s*\\{?\\s*call\\s+([%\\w.]+)\\s*(?:\\((.*)\\))?\\s*\\}?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** DROP INDEX with a bare index name */
    private static final Pattern DROP_INDEX = Pattern.compile("\\s*DROP\\s+INDEX\\s+(\\w+)\\s*;?\\s*",
            Pattern.CASE_INSENSITIVE);

    private interface Answer {
        ResultSet answer(Connection c, Object[] a) throws SQLException;
    }

    /** Class queries and stored procedures, by the last part of their SQL name (class_query), lower case. */
    private static final Map<String, Answer> QUERIES = Map.ofEntries(
            entry("namespace_list", (c, a) -> rows(new String[] {"Nsp", "Status", "Remote"},
                    namespaces(c).stream().map(n -> new Object[] {n, "1", "0"}).toList())),
            entry("database_freespace", CacheServer::databases),
            entry("databases_list", CacheServer::databases),
            entry("users_detail", (c, a) -> select(c, USERS)),
            entry("roles_list", (c, a) -> select(c,
                    "SELECT ROLE_NAME \"Name\", REMARKS \"Description\" FROM INFORMATION_SCHEMA.ROLES")),
            entry("routinemgr_studioopendialog", CacheServer::routines),
            entry("routine_routinelist", CacheServer::routines),
            entry("process_controlpanel", (c, a) -> select(c, "SELECT * FROM " + PROCESSES)),
            entry("classdefinition_classinfo", (c, a) -> select(c, "SELECT * FROM " + CLASSES)),
            entry("lockquery_weblist", (c, a) -> select(c, LOCKS)),
            entry("lockquery_detail", (c, a) -> select(c, LOCKS
                    + " WHERE CAST(? AS VARCHAR) IS NULL OR CAST(SESSION_ID AS VARCHAR) = ?", arg(a, 0), arg(a, 0))),
            entry("catalog_triggers", (c, a) -> select(c, TRIGGERS, arg(a, 0), arg(a, 1))),
            entry("catalog_constraints", (c, a) -> select(c, CONSTRAINTS, arg(a, 0), arg(a, 1))),
            // the source of the view comes first
            entry("viewinfo", (c, a) -> select(c, "SELECT VIEW_DEFINITION \"Source\", TABLE_NAME \"Name\""
                    + " FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", arg(a, 0), arg(a, 1))),
            entry("fields", (c, a) -> select(c, FIELDS, arg(a, 0), arg(a, 1), arg(a, 1))),
            entry("tablesonly", (c, a) -> select(c, TABLES, arg(a, 0))),
            entry("indices", (c, a) -> select(c, INDICES, arg(a, 0), arg(a, 1))),
            entry("fieldcurrentselectivity", (c, a) -> select(c, SELECTIVITY, arg(a, 0), arg(a, 1))),
            entry("fieldcalcselectivity", (c, a) -> {
                exec(c, "ANALYZE TABLE " + q(arg(a, 0)) + "." + q(arg(a, 1)));
                return select(c, SELECTIVITY, arg(a, 0), arg(a, 1));
            }),
            // the queries that H2 keeps statistics of, named by their text; the most expensive (7th: the time spent) first
            entry("catalog_cachedqueryinfo", (c, a) -> select(c, "SELECT SQL_STATEMENT \"Routine\","
                    + " SQL_STATEMENT \"Query\", EXECUTION_COUNT \"Executions\", AVERAGE_ROW_COUNT \"Average Rows\","
                    + " AVERAGE_EXECUTION_TIME \"Average Time\", MAX_EXECUTION_TIME \"Max Time\","
                    + " CUMULATIVE_EXECUTION_TIME \"Cost\" FROM INFORMATION_SCHEMA.QUERY_STATISTICS ORDER BY 7 DESC")),
            entry("processquery_variablebypid", CacheServer::sessionValues),
            entry("process_variable", CacheServer::sessionValues),
            // the data global of each table, by an optional mask (* for any characters)
            entry("globalquery_namespacelist", (c, a) -> select(c, "SELECT GLOBAL || 'D' \"Name\","
                    + " DATABASE_PATH() \"Location\" FROM " + GLOBALS + " WHERE CAST(? AS VARCHAR) IS NULL"
                    + " OR GLOBAL || 'D' LIKE REPLACE(?, '*', '%') ORDER BY 1", arg(a, 1), arg(a, 1))),
            entry("global_globallist", CacheServer::globalNodes));

    /**
     * The H2 URL and login of each namespace database opened in this JVM: an embedded H2 database has all its sessions
     * here, so these reach every session of a server.
     */
    private static final Map<String, Properties> LOGINS = new ConcurrentHashMap<>();

    private static final Method LABEL;

    static {
        try {
            LABEL = ResultSetMetaData.class.getMethod("getColumnLabel", int.class);
        } catch (NoSuchMethodException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private CacheServer() {
    }

    /** Opens (on first use: creates) the database of a namespace of a server. */
    static Connection open(String host, String port, String namespace, Properties info, String url)
            throws SQLException {
        File folder = new File(System.getProperty("user.home"),
                ".cm" + File.separator + "cachestandin" + File.separator + host + "_" + port);
        Properties login = new Properties();
        login.setProperty("user", info.getProperty("user", ""));
        login.setProperty("password", info.getProperty("password", ""));
        String h2Url = databaseUrl(folder, namespace);
        boolean created = !new File(folder, namespace.toUpperCase(Locale.ROOT) + DB_FILE).exists();
        Connection h2 = new org.h2.Driver().connect(h2Url, login);
        LOGINS.put(h2Url, login);
        try {
            // SQLUser is a namespace's default schema, as in Caché
            exec(h2, "CREATE SCHEMA IF NOT EXISTS SQLUSER");
            // the dictionary keeps the definitions of the triggers that Caché's DDL makes
            exec(h2, "CREATE SCHEMA IF NOT EXISTS \"%Dictionary\"");
            exec(h2, "CREATE TABLE IF NOT EXISTS \"%Dictionary\".TRIGGERDEFINITION (SCHEMA_NAME VARCHAR, TABLE_NAME VARCHAR,"
                    + " NAME VARCHAR, TIME VARCHAR, EVENT VARCHAR, ORDER_NO INT, FOREACH VARCHAR, CODE VARCHAR,"
                    + " LANGUAGE VARCHAR, PRIMARY KEY (SCHEMA_NAME, NAME))");
            exec(h2, "SET QUERY_STATISTICS TRUE");
            if (created) {
                copyUsers(h2, h2Url, login);
            }
        } catch (SQLException notAdmin) {
            // only an administrator of the database may switch the statistics on or create the schemas
        }
        h2.setSchema("SQLUSER");
        return (Connection) Proxy.newProxyInstance(CacheServer.class.getClassLoader(),
                new Class<?>[] {CacheConnection.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getCacheJobID":
                            return String.valueOf(value(h2, "SELECT SESSION_ID()"));
                        case "getConnectionInfo":
                            return url;
                        case "sendCustomMessage":
                            // this server has no handlers for custom messages
                            return new byte[0];
                        case "createStatement":
                            return statement(p, (Statement) invoke(h2, m, a), null);
                        case "getMetaData":
                            return metaData(p, h2.getMetaData());
                        case "prepareStatement":
                        case "prepareCall":
                            Matcher call = CALL.matcher((String) a[0]);
                            if (call.matches() && QUERIES.containsKey(key(call.group(1)))) {
                                return statement(p, h2.createStatement(), call);
                            }
                            a[0] = serverSql(h2, rewrite((String) a[0]));
                            break;
                        case "equals":
                            return p == a[0];
                        case "hashCode":
                            return System.identityHashCode(p);
                        default:
                            break;
                    }
                    return invoke(h2, m, a);
                });
    }

    /**
     * The metadata of a namespace's database as Caché's driver gives it: a table's type is TABLE, H2's own
     * INFORMATION_SCHEMA holds system tables and views, and a table's privileges are H2's rights on it, those of its
     * administrators included.
     */
    private static DatabaseMetaData metaData(Object connection, DatabaseMetaData real) {
        return (DatabaseMetaData) Proxy.newProxyInstance(CacheServer.class.getClassLoader(),
                new Class<?>[] {DatabaseMetaData.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "getConnection":
                            return connection;
                        case "getTableTypes":
                            List<Object[]> types = new ArrayList<>(List.of(new Object[] {"SYSTEM TABLE"},
                                    new Object[] {"SYSTEM VIEW"}));
                            try (ResultSet rs = real.getTableTypes()) {
                                while (rs.next()) {
                                    types.add(new Object[] {rs.getString(1).replace("BASE TABLE", "TABLE")});
                                }
                            }
                            return rows(new String[] {"TABLE_TYPE"}, types);
                        case "getTables":
                            return tables(real.getTables((String) a[0], (String) a[1], (String) a[2], null),
                                    (String[]) a[3]);
                        case "getTablePrivileges":
                            return select(real.getConnection(), PRIVILEGES, a[1], a[2]);
                        default:
                            return invoke(real, m, a);
                    }
                });
    }

    /** The tables of H2's metadata of the given types (see metaData). */
    private static ResultSet tables(ResultSet all, String[] types) throws SQLException {
        String[] columns = new String[all.getMetaData().getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = all.getMetaData().getColumnLabel(i + 1);
        }
        List<Object[]> rows = new ArrayList<>();
        try (all) {
            while (all.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = all.getObject(i + 1);
                }
                if ("INFORMATION_SCHEMA".equals(row[1])) {
                    row[3] = "VIEW".equals(row[3]) ? "SYSTEM VIEW" : "SYSTEM TABLE";
                } else if ("BASE TABLE".equals(row[3])) {
                    row[3] = "TABLE";
                }
                if (types == null || Arrays.asList(types).contains(row[3])) {
                    rows.add(row);
                }
            }
        }
        return rows(columns, rows);
    }

    /** A statement whose SQL is rewritten and whose calls of the server's own queries are answered here. */
    private static Statement statement(Object connection, Statement real, Matcher call) {
        Map<Integer, Object> params = new HashMap<>();
        ResultSet[] answered = {null};
        return (Statement) Proxy.newProxyInstance(CacheServer.class.getClassLoader(),
                new Class<?>[] {call == null ? Statement.class : CallableStatement.class}, (p, m, a) -> {
                    String n = m.getName();
                    Matcher c = call;
                    if (a != null && a.length > 0 && a[0] instanceof String
                            && (n.startsWith("execute") || n.equals("addBatch"))) {
                        Matcher sql = CALL.matcher((String) a[0]);
                        if (sql.matches() && QUERIES.containsKey(key(sql.group(1)))) {
                            c = sql;
                        } else {
                            answered[0] = null;
                            a[0] = serverSql(real.getConnection(), rewrite((String) a[0]));
                        }
                    } else if (call != null && n.startsWith("set") && a != null && a.length > 1
                            && a[0] instanceof Integer) {
                        params.put((Integer) a[0], n.equals("setNull") ? null : a[1]);
                        return null;
                    }
                    if (c != null && (n.equals("execute") || n.equals("executeQuery"))) {
                        answered[0] = answer(real.getConnection(), c, params);
                        return n.equals("execute") ? (Object) true : answered[0];
                    }
                    switch (n) {
                        case "getResultSet":
                            return answered[0] != null ? answered[0] : invoke(real, m, a);
                        case "getUpdateCount":
                            return answered[0] != null ? -1 : invoke(real, m, a);
                        case "getConnection":
                            return connection;
                        default:
                            return invoke(real, m, a);
                    }
                });
    }

    private static ResultSet answer(Connection c, Matcher call, Map<Integer, Object> params) throws SQLException {
        List<Object> args = new ArrayList<>();
        int marker = 0;
        if (call.group(2) != null && !call.group(2).isBlank()) {
            for (String arg : call.group(2).split(",(?=(?:[^']*'[^']*')*[^']*$)", -1)) {
                arg = arg.trim();
                args.add(arg.equals("?") ? params.get(++marker) : arg.isEmpty() ? null
                        : arg.startsWith("'") ? arg.substring(1, arg.length() - 1).replace("''", "'") : arg);
            }
        }
        return query(c, call.group(1), args.toArray());
    }

    /** Runs a class query or stored procedure by its SQL name, e.g. %SYS.Namespace_List. */
    public static ResultSet query(Connection c, String name, Object... args) throws SQLException {
        Answer answer = QUERIES.get(key(name));
        if (answer != null) {
            return answer.answer(c, args);
        }
        // any other is one of the database's own procedures
        return select(c, "CALL " + name + "(" + String.join(", ", Collections.nCopies(args.length, "?")) + ")", args);
    }

    /**
     * Runs a class method. Arguments passed by reference are set in {@code a}; the method's value is returned.
     */
    public static Object classMethod(Connection c, String className, String method, Object[] a) throws SQLException {
        switch (method) {
            case "GetTextAsString":
                a[2] = script(c, arg(a, 1));
                return "1";
            case "FindClassName":
                String[] t = table(c, arg(a, 0));
                return t == null ? "" : t[0] + "." + t[1];
            case "TuneTable":
                String table = arg(a, 0);
                exec(c, table == null || table.isEmpty() || table.equals("*") ? "ANALYZE" : "ANALYZE TABLE " + table);
                return "";
            case "QueryToTable":
                exec(c, "CREATE TABLE " + a[1] + " AS " + a[0]);
                return "1";
            case "DropTable":
                exec(c, "DROP TABLE " + a[0]);
                return "1";
            case "Terminate":
                return value(c, "CALL ABORT_SESSION(?)", Integer.valueOf(arg(a, 0)));
            case "DeleteOneLock":
                // a third argument of 1 only simulates; otherwise the session that holds the lock ends, in the
                // database of whichever namespace of the server it holds it (the lock table is the server's)
                if (!"1".equals(arg(a, 2))) {
                    everyNamespace(c, "SELECT ABORT_SESSION(SESSION_ID) FROM INFORMATION_SCHEMA.LOCKS WHERE ? IN"
                            + " (TABLE_SCHEMA || '.' || TABLE_NAME, CAST(SESSION_ID AS VARCHAR))", arg(a, 0));
                }
                return "1";
            case "GetCachedQueryInfo":
                // H2 keeps no cached query routines: their details stay empty, but for the text of a query that H2
                // keeps statistics of (the name of such a query is its text)
                Arrays.fill(a, 1, a.length, null);
                a[1] = value(c, "SELECT SQL_STATEMENT FROM INFORMATION_SCHEMA.QUERY_STATISTICS WHERE SQL_STATEMENT = ?",
                        arg(a, 0));
                return "1";
            case "GetGlobalSize":
                // directory, global, allocated and used MB (by reference): what H2 uses on disk for the table of the
                // global, once it has written what it holds in memory
                exec(c, "CHECKPOINT");
                String[] global = globalTable(c, arg(a, 1));
                Object bytes = global == null ? 0 : value(c, "SELECT DISK_SPACE_USED(?)", q(global[0]) + "." + q(global[1]));
                a[2] = a[3] = ((Number) bytes).doubleValue() / (1 << 20);
                return "1";
            case "PurgeForTable":
            case "PurgeForRoutine":
            case "%PurgeIndices":
            case "%BuildIndices":
                // nothing to do: H2 caches no query routines and keeps its indices current
                return "1";
            default:
                throw new SQLException("<METHOD DOES NOT EXIST> " + method + "," + className);
        }
    }

    /**
     * Schema, name, remarks and storage type of the table that a class name (schema.table, or a table name) stands
     * for; null if there is none.
     */
    public static String[] table(Connection c, String className) throws SQLException {
        try (ResultSet rs = select(c, "SELECT TABLE_SCHEMA, TABLE_NAME, REMARKS, STORAGE_TYPE FROM INFORMATION_SCHEMA.TABLES"
                + " WHERE " + NOT_VIEW + " AND ? IN (UPPER(TABLE_SCHEMA || '.' || TABLE_NAME), UPPER(TABLE_NAME))"
                + " ORDER BY TABLE_SCHEMA <> SCHEMA()", className.toUpperCase(Locale.ROOT))) {
            return rs.next() ? new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)} : null;
        }
    }

    /** The quoted name of the table of a class; an error if there is none. */
    public static String tableName(Connection c, String className) throws SQLException {
        String[] t = table(c, className);
        if (t == null) {
            throw new SQLException("<CLASS DOES NOT EXIST> " + className);
        }
        return q(t[0]) + "." + q(t[1]);
    }

    /** The columns of a table, in their order. */
    public static List<String> columns(Connection c, String schema, String table) throws SQLException {
        List<String> columns = new ArrayList<>();
        try (ResultSet rs = select(c, "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ?"
                + " AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION", schema, table)) {
            while (rs.next()) {
                columns.add(rs.getString(1));
            }
        }
        return columns;
    }

    /** The text of a class: the DDL of its table (and its schema) as H2 scripts it, without owners and grants. */
    public static String script(Connection c, String className) throws SQLException {
        String table = tableName(c, className);
        StringBuilder text = new StringBuilder();
        try (ResultSet rs = select(c, "SCRIPT NODATA NOPASSWORDS NOSETTINGS TABLE " + table)) {
            while (rs.next()) {
                String line = rs.getString(1);
                if ((line.startsWith("CREATE SCHEMA") || line.contains(table)) && !line.startsWith("GRANT")) {
                    text.append(line.replaceFirst(" AUTHORIZATION \"[^\"]*\"", "")).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** The folder of the server: its install directory, holding one database file per namespace. */
    public static File folder(Connection c) throws SQLException {
        return new File(String.valueOf(value(c, "SELECT DATABASE_PATH()"))).getParentFile();
    }

    /** The namespaces of the server: its database files. */
    public static List<String> namespaces(Connection c) throws SQLException {
        List<String> names = new ArrayList<>();
        String[] files = folder(c).list();
        for (String f : files == null ? new String[0] : files) {
            if (f.endsWith(DB_FILE)) {
                names.add(f.substring(0, f.length() - DB_FILE.length()));
            }
        }
        Collections.sort(names);
        return names;
    }

    private static ResultSet databases(Connection c, Object[] a) throws SQLException {
        File dir = folder(c);
        List<Object[]> rows = new ArrayList<>();
        for (String ns : namespaces(c)) {
            File f = new File(dir, ns + DB_FILE);
            rows.add(new Object[] {ns, ns, f.getPath(), null, null, null, f.length() >> 20, null,
                    dir.getUsableSpace() >> 20, !f.canWrite(), null, 0, false, false, null});
        }
        return rows(new String[] {"DatabaseName", "Name", "Directory", "MaxSize", "ExpansionSize", "Status", "SizeInt",
                "AvailableNum", "DiskFreeSpaceNum", "ReadOnly", "Server", "ClusterMountMode", "MountRequired",
                "MountAtStartup", "StreamLocation"}, rows);
    }

    /** Routines are the database's own functions (aliases); their source is their definition. */
    private static ResultSet routines(Connection c, Object[] a) throws SQLException {
        return select(c, "SELECT DISTINCT ROUTINE_NAME \"Name\", '2' \"IsDirectory\", 5 \"Type\","
                + " CHAR_LENGTH(COALESCE(ROUTINE_DEFINITION, EXTERNAL_NAME)) \"Size\", 3 \"IconType\","
                + " CAST(NULL AS DATE) \"Date\", REMARKS \"Description\" FROM INFORMATION_SCHEMA.ROUTINES"
                + " WHERE ROUTINE_SCHEMA <> 'INFORMATION_SCHEMA'"
                + " AND ROUTINE_NAME LIKE REPLACE(COALESCE(CAST(? AS VARCHAR), '*'), '*', '%')", arg(a, 0));
    }

    /** The values that H2 keeps of a session (by its pid), as name and value. */
    private static ResultSet sessionValues(Connection c, Object[] a) throws SQLException {
        List<Object[]> values = new ArrayList<>();
        try (ResultSet rs = select(c, "SELECT * FROM INFORMATION_SCHEMA.SESSIONS WHERE CAST(SESSION_ID AS VARCHAR) = ?",
                arg(a, 0))) {
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(new Object[] {rs.getMetaData().getColumnLabel(i), rs.getString(i)});
                }
            }
        }
        return rows(new String[] {"Name", "Value"}, values);
    }

    /**
     * The nodes under a node of a table's data global: under the global itself, one per row, subscripted by the row's
     * id and holding the row's values as a list; a row's node has none below it.
     */
    private static ResultSet globalNodes(Connection c, Object[] a) throws SQLException {
        List<Object[]> nodes = new ArrayList<>();
        String[] t = globalTable(c, arg(a, 0).replaceFirst("^\\^", ""));
        if (t != null) {
            String table = q(t[0]) + "." + q(t[1]);
            try (ResultSet rs = select(c, "SELECT _ROWID_, * FROM " + table + " ORDER BY _ROWID_")) {
                while (rs.next()) {
                    StringBuilder list = new StringBuilder("$lb(");
                    for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                        Object v = rs.getObject(i);
                        list.append(i > 2 ? "," : "").append(v == null ? "" : v instanceof Number ? v
                                : '"' + v.toString().replace("\"", "\"\"") + '"');
                    }
                    nodes.add(new Object[] {rs.getString(1), list.append(')').toString()});
                }
            }
        }
        return rows(new String[] {"Name", "Value"}, nodes);
    }

    /** The name of a table's globals, without ^ and the letter of their kind (see GLOBALS). */
    public static String global(Connection c, String schema, String table) throws SQLException {
        return (String) value(c, "SELECT GLOBAL FROM " + GLOBALS + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", schema,
                table);
    }

    /**
     * Gives a table the data global of its storage: where that is another namespace's (^|"NS"|global), the table
     * becomes a link to the table of that global in the namespace's database, showing its rows.
     */
    public static void mapTable(Connection c, String schema, String table, String dataLocation) throws SQLException {
        Matcher extended = Pattern.compile("\\^\\|\"([^\"]+)\"\\|(.+)").matcher(dataLocation == null ? "" : dataLocation);
        if (!extended.matches()) {
            return;
        }
        String url = databaseUrl(folder(c), extended.group(1));
        Properties login = LOGINS.get(url);
        String[] source;
        try (Connection ns = new org.h2.Driver().connect(url, login)) {
            source = globalTable(ns, extended.group(2));
        }
        if (source == null) {
            throw new SQLException("<GLOBAL DOES NOT EXIST> " + dataLocation);
        }
        String name = q(schema) + "." + q(table);
        exec(c, "DROP TABLE " + name);
        exec(c, "CREATE LINKED TABLE " + name + "('org.h2.Driver', " + String.join(", ", literal(url),
                literal(login.getProperty("user")), literal(login.getProperty("password")), literal(source[0]),
                literal(source[1])) + ")");
    }

    /** Schema and name of the table whose data global (a name without ^ and subscripts) it is; null if none. */
    private static String[] globalTable(Connection c, String global) throws SQLException {
        try (ResultSet rs = select(c, "SELECT TABLE_SCHEMA, TABLE_NAME FROM " + GLOBALS + " WHERE GLOBAL || 'D' = ?",
                global)) {
            return rs.next() ? new String[] {rs.getString(1), rs.getString(2)} : null;
        }
    }

    /** The source of a routine, by its name with or without an extension (.INT, .MAC); null if there is none. */
    public static String routine(Connection c, String name) throws SQLException {
        String bare = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        return (String) value(c, "SELECT COALESCE(ROUTINE_DEFINITION, EXTERNAL_NAME) FROM INFORMATION_SCHEMA.ROUTINES"
                + " WHERE ROUTINE_SCHEMA <> 'INFORMATION_SCHEMA' AND UPPER(ROUTINE_NAME) IN (UPPER(?), UPPER(?))",
                name, bare);
    }

    public static ResultSet select(Connection c, String sql, Object... args) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) {
            ps.setObject(i + 1, args[i]);
        }
        ps.closeOnCompletion();
        return labelled(ps.executeQuery());
    }

    /** A result whose columns are named by their labels, as the server names the columns of its queries. */
    private static ResultSet labelled(ResultSet rs) {
        return (ResultSet) Proxy.newProxyInstance(CacheServer.class.getClassLoader(), new Class<?>[] {ResultSet.class},
                (p, m, a) -> {
                    Object value = invoke(rs, m, a);
                    if (!m.getName().equals("getMetaData")) {
                        return value;
                    }
                    return Proxy.newProxyInstance(CacheServer.class.getClassLoader(),
                            new Class<?>[] {ResultSetMetaData.class}, (q, n, b) -> invoke(value,
                                    n.getName().equals("getColumnName") ? LABEL : n, b));
                });
    }

    public static Object value(Connection c, String sql, Object... args) throws SQLException {
        try (ResultSet rs = select(c, sql, args)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    public static void exec(Connection c, String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.execute();
        }
    }

    /** A quoted SQL identifier. */
    public static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static ResultSet rows(String[] columns, List<Object[]> rows) {
        SimpleResultSet rs = new SimpleResultSet();
        // like the server's results, it stays open (and describes its columns) after its last row was read
        rs.setAutoClose(false);
        for (String column : columns) {
            rs.addColumn(column, Types.VARCHAR, 0, 0);
        }
        rows.forEach(rs::addRow);
        return rs;
    }

    private static String arg(Object[] a, int i) {
        return i < a.length && a[i] != null ? a[i].toString() : null;
    }

    private static String key(String name) {
        return name.substring(name.lastIndexOf('.') + 1).replace("%", "").toLowerCase(Locale.ROOT);
    }

    private static String nulls(String... columns) {
        StringBuilder sql = new StringBuilder();
        for (String column : columns) {
            sql.append(", CAST(NULL AS VARCHAR) ").append(column);
        }
        return sql.toString();
    }

    private static void rewrite(String regex, String replacement) {
        REWRITES.put(Pattern.compile(regex, Pattern.CASE_INSENSITIVE), replacement);
    }

    /**
     * The SQL that H2 runs for a statement that is the server's business: Caché's trigger DDL goes to the dictionary,
     * clearing the SQL statistics clears those of every namespace, a user statement runs in every namespace, a bare
     * index name is qualified.
     */
    private static String serverSql(Connection c, String sql) throws SQLException {
        Matcher create = CREATE_TRIGGER.matcher(sql);
        if (create.matches()) {
            String[] t = table(c, create.group(5).replace("\"", ""));
            if (t == null) {
                throw new SQLException("<TABLE DOES NOT EXIST> " + create.group(5));
            }
            String name = create.group(1).replace("\"", "");
            if (name.endsWith(".")) {
                throw new SQLException("<SQL ERROR> CREATE TRIGGER without a trigger name: " + create.group(1));
            }
            String code = create.group(8) != null ? create.group(8) : create.group(9);
            return "INSERT INTO \"%Dictionary\".TRIGGERDEFINITION VALUES (" + String.join(", ", literal(t[0]),
                    literal(t[1]), literal(name.substring(name.lastIndexOf('.') + 1)), literal(create.group(2).toUpperCase()),
                    literal(create.group(3).toUpperCase()), create.group(4) == null ? "0" : create.group(4),
                    literal(create.group(6) == null ? "ROW" : create.group(6).toUpperCase()), literal(code.strip()),
                    literal(create.group(7).toUpperCase())) + ")";
        }
        Matcher drop = DROP_TRIGGER.matcher(sql);
        if (drop.matches()) {
            String name = drop.group(1).replace("\"", "");
            String schema = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : null;
            String where = " FROM \"%Dictionary\".TRIGGERDEFINITION WHERE UPPER(NAME) = UPPER("
                    + literal(name.substring(name.lastIndexOf('.') + 1)) + ") AND UPPER(SCHEMA_NAME) = UPPER("
                    + (schema == null ? "SCHEMA()" : literal(schema)) + ")";
            return value(c, "SELECT COUNT(*)" + where).equals(0L) ? sql : "DELETE" + where;
        }
        if (USER_DDL.matcher(sql).matches()) {
            String own = c.getMetaData().getURL();
            for (String url : otherNamespaces(c, own)) {
                try (Connection other = new org.h2.Driver().connect(url, LOGINS.getOrDefault(url, LOGINS.get(own)))) {
                    exec(other, sql);
                }
            }
            return sql;
        }
        if (CLEAR_STATISTICS.matcher(sql).matches()) {
            everyNamespace(c, "SET QUERY_STATISTICS FALSE");
            everyNamespace(c, "SET QUERY_STATISTICS TRUE");
            return "SET QUERY_STATISTICS TRUE";
        }
        return qualifyIndex(c, sql);
    }

    /** The H2 URLs of the databases of the server's namespaces but the one of that URL. */
    private static List<String> otherNamespaces(Connection c, String own) throws SQLException {
        List<String> urls = new ArrayList<>();
        File folder = folder(c);
        for (String ns : namespaces(c)) {
            urls.add(databaseUrl(folder, ns));
        }
        urls.remove(own);
        return urls;
    }

    /** A new namespace's database gets the server's users: those of another namespace's database. */
    private static void copyUsers(Connection h2, String own, Properties login) throws SQLException {
        List<String> others = otherNamespaces(h2, own);
        if (others.isEmpty()) {
            return;
        }
        try (Connection other = new org.h2.Driver().connect(others.get(0), LOGINS.getOrDefault(others.get(0), login));
                ResultSet rs = select(other, "SCRIPT NODATA NOSETTINGS")) {
            while (rs.next()) {
                if (rs.getString(1).startsWith("CREATE USER")) {
                    exec(h2, rs.getString(1));
                }
            }
        }
    }

    /** The H2 URL of the database of a namespace of the server in that folder. */
    private static String databaseUrl(File folder, String namespace) {
        return "jdbc:h2:file:" + new File(folder, namespace.toUpperCase(Locale.ROOT)).getAbsolutePath();
    }

    /** Runs the SQL in the database of each namespace of the server of c that was opened (see LOGINS). */
    private static void everyNamespace(Connection c, String sql, Object... args) throws SQLException {
        String server = "jdbc:h2:file:" + folder(c).getAbsolutePath() + File.separator;
        for (Map.Entry<String, Properties> db : LOGINS.entrySet()) {
            if (db.getKey().startsWith(server)) {
                try (Connection ns = new org.h2.Driver().connect(db.getKey(), db.getValue())) {
                    exec(ns, sql, args);
                }
            }
        }
    }

    /** An SQL string literal; NULL for null. */
    private static String literal(String text) {
        return text == null ? "NULL" : "'" + text.replace("'", "''") + "'";
    }

    /** A bare index name names the index of that name in whichever schema of the namespace holds it, as in Caché. */
    private static String qualifyIndex(Connection c, String sql) throws SQLException {
        Matcher drop = DROP_INDEX.matcher(sql);
        if (!drop.matches()) {
            return sql;
        }
        try (ResultSet rs = select(c, "SELECT INDEX_SCHEMA, INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES"
                + " WHERE INDEX_NAME IN (?, UPPER(?)) ORDER BY INDEX_SCHEMA <> SCHEMA()", drop.group(1), drop.group(1))) {
            return rs.next() ? "DROP INDEX " + q(rs.getString(1)) + "." + q(rs.getString(2)) : sql;
        }
    }

    private static String rewrite(String sql) {
        for (Map.Entry<Pattern, String> r : REWRITES.entrySet()) {
            sql = r.getKey().matcher(sql).replaceAll(r.getValue());
        }
        return sql;
    }

    private static Object invoke(Object target, Method m, Object[] a) throws Throwable {
        try {
            return m.invoke(target, a);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
