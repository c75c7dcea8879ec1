package de.velvonia.core;

import java.sql.Connection;

import workbench.db.DbMetadata;
import workbench.db.WbConnection;

/**
 * One open connection of a database manager, with its metadata.
 */
public interface IConnectionDetail {

	/**
	 * setConnection replaces the JDBC connection that getConnection returns from then on.
	 */
	Connection getConnection();

	void setConnection(Connection con);

	WbConnection getWbConnection();

	DbMetadata getMetadata();

	String getCatalog();

	void setCatalog(String catalog);

	boolean isClosed();

	void close();
}
