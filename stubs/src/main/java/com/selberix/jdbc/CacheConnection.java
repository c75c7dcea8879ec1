// Stand-in for com.intersys.jdbc.CacheConnection of the InterSystems Caché JDBC driver (com.intersys renamed
// com.selberix): the connection that CacheDriver hands out, an H2 connection of the Caché server stand-in.
package com.selberix.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface CacheConnection extends Connection {

    /** The server job (H2 session) of this connection. */
    String getCacheJobID() throws SQLException;

    /** The URL this connection was made with. */
    Object getConnectionInfo();

    byte[] sendCustomMessage(byte[] type, byte[] message) throws SQLException;
}
