package de.velvonia.metaengine.schema;

/**
 * A stored procedure of a schema, as the JDBC metadata lists it.
 */
public class DBStoredPrecedure {

	public String _spName;

	public DBStoredPrecedure(String spName) {
		_spName = spName;
	}
}
