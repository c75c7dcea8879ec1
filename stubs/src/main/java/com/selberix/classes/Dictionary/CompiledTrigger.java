// Stand-in for com.intersys.classes.Dictionary.CompiledTrigger (%Dictionary.CompiledTrigger) of the InterSystems
// Caché Java binding (com.intersys renamed com.selberix): a trigger of a table as H2 keeps it; its code is its Java
// class, and H2 gives triggers no order.
package com.selberix.classes.Dictionary;

import com.selberix.jdbc.CacheServer;
import com.selberix.objects.CacheException;
import com.selberix.objects.Database;
import com.selberix.objects.Id;

import java.sql.ResultSet;
import java.sql.SQLException;

public class CompiledTrigger {

    private final String code;

    private final String event;

    private final String sqlName;

    private final String time;

    private CompiledTrigger(ResultSet rs) throws SQLException {
        code = rs.getString("JAVA_CLASS");
        event = rs.getString("EVENT_MANIPULATION");
        sqlName = rs.getString("TRIGGER_NAME");
        time = rs.getString("ACTION_TIMING");
    }

    /**
     * By id package.table||trigger, where the names may lack their underscores; the package of a table is its schema,
     * and User for the schema SQLUser.
     */
    public static CompiledTrigger _open(Database db, Id id) throws CacheException {
        try (ResultSet rs = CacheServer.select(db.getConnection(), "SELECT * FROM INFORMATION_SCHEMA.TRIGGERS WHERE"
                + " UPPER(REPLACE(CASE WHEN UPPER(EVENT_OBJECT_SCHEMA) = 'SQLUSER' THEN 'User' ELSE EVENT_OBJECT_SCHEMA END"
                + " || '.' || EVENT_OBJECT_TABLE || '||' || TRIGGER_NAME, '_', ''))"
                + " = UPPER(?)", id.toString())) {
            if (!rs.next()) {
                throw new CacheException("<TRIGGER DOES NOT EXIST> " + id);
            }
            return new CompiledTrigger(rs);
        } catch (SQLException e) {
            throw new CacheException(e);
        }
    }

    public String getCode() {
        return code;
    }

    public String getEvent() {
        return event;
    }

    /** H2 fires a table's triggers in no order of their own: each has the order 0 that Caché gives by default. */
    public Integer getOrder() {
        return 0;
    }

    public String getSqlName() {
        return sqlName;
    }

    public String getTime() {
        return time;
    }
}
