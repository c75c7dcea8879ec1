/*
 * Wraps one JDBC connection for the given URL and builds the workbench connection, and its
 * metadata, from it when first asked. Setting or closing the connection drops the cached wrapper,
 * so the wrapper never outlives its connection.
 */
package de.velvonia.core;

import java.sql.Connection;
import java.sql.SQLException;

import workbench.db.DbMetadata;
import workbench.db.WbConnection;

/**
 * A connection to the given URL, with the workbench connection and metadata made from it on demand.
 */
public abstract class AbstractConnectionDetail implements IConnectionDetail {

	private final String url;
	private Connection connection;
	private WbConnection wbConnection;
	private String catalog;

	protected AbstractConnectionDetail(String url) {
		this.url = url;
	}

	@Override
	public Connection getConnection() {
		return connection;
	}

	@Override
	public void setConnection(Connection con) {
		connection = con;
		wbConnection = null;
	}

	@Override
	public WbConnection getWbConnection() {
		if (wbConnection == null && connection != null) {
			// The wrapper is built at most once per connection, and this returns null while no
			// connection is set.
			wbConnection = new WbConnection(url, connection, null);
		}
		return wbConnection;
	}

	@Override
	public DbMetadata getMetadata() {
		WbConnection wb = getWbConnection();
		return wb == null ? null : wb.getMetadata();
	}

	@Override
	public String getCatalog() {
		return catalog;
	}

	@Override
	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	@Override
	public boolean isClosed() {
		try {
			return connection == null || connection.isClosed();
		} catch (SQLException e) {
			// A failing check counts as closed.
			return true;
		}
	}

	@Override
	public void close() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// already gone
			}
			// These are cleared even when close fails, so afterwards isClosed is true and
			// getWbConnection returns null.
			connection = null;
			wbConnection = null;
		}
	}
}
