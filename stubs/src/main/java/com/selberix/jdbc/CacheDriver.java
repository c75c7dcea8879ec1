// Stand-in for com.intersys.jdbc.CacheDriver of the InterSystems Caché JDBC driver (cachejdbc.jar, com.intersys
// renamed com.selberix): connects to the plain Caché server stand-in (CacheServer), one embedded H2 database per
// server and namespace.
package com.selberix.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CacheDriver implements Driver {

    /** jdbc:Cache://host:port/NAMESPACE, as Server.getUrl() and the namespace make it. */
    private static final Pattern URL = Pattern.compile("jdbc:Cache://([\\w.-]+):(\\d+)/([%\\w.-]+)",
            Pattern.CASE_INSENSITIVE);

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        Matcher m = URL.matcher(url);
        if (!m.matches()) {
            return null;
        }
        return CacheServer.open(m.group(1), m.group(2), m.group(3), info == null ? new Properties() : info, url);
    }

    @Override
    public boolean acceptsURL(String url) {
        return URL.matcher(url).matches();
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /** The version of H2, which does the work. */
    @Override
    public int getMajorVersion() {
        return new org.h2.Driver().getMajorVersion();
    }

    @Override
    public int getMinorVersion() {
        return new org.h2.Driver().getMinorVersion();
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
