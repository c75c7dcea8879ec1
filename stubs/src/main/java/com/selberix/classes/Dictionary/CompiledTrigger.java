// Stand-in for com.intersys.classes.Dictionary.CompiledTrigger (%Dictionary.CompiledTrigger) of the InterSystems
// Caché Java binding (com.intersys renamed com.selberix): a trigger of a table, as the dictionary of the Caché server
// stand-in keeps it (see CacheServer.TRIGGER_DEFINITIONS): one of H2's own, whose code is its Java class and whose
// order is 0, or one of Caché's DDL with its code and order.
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

    private final int order;

    private CompiledTrigger(ResultSet rs) throws SQLException {
        code = rs.getString("CODE");
        event = rs.getString("EVENT");
        sqlName = rs.getString("NAME");
        time = rs.getString("TIME");
        order = rs.getInt("ORDER_NO");
    }

    /**
     * By id package.table||trigger, where the names may lack their underscores; the package of a table is its schema,
     * and User for the schema SQLUser.
     */
    public static CompiledTrigger _open(Database db, Id id) throws CacheException {
        try (ResultSet rs = CacheServer.select(db.getConnection(), "SELECT * FROM " + CacheServer.TRIGGER_DEFINITIONS
                + " WHERE UPPER(REPLACE(CASE WHEN UPPER(SCHEMA_NAME) = 'SQLUSER' THEN 'User' ELSE SCHEMA_NAME END"
                + " || '.' || TABLE_NAME || '||' || NAME, '_', ''))"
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

    public Integer getOrder() {
        return order;
    }

    public String getSqlName() {
        return sqlName;
    }

    public String getTime() {
        return time;
    }
}
