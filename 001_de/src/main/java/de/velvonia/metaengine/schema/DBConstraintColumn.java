package de.velvonia.metaengine.schema;

import java.io.Serializable;

/**
 * A column of a primary or foreign key; for a foreign key also the column it refers to.
 */
public class DBConstraintColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The column of the table that owns the key. */
	public String _colName;
	/** The referenced column of a foreign key, null for a primary key. */
	String _fkColName;

	DBConstraintColumn(String colName, String fkColName) {
		_colName = colName;
		_fkColName = fkColName;
	}
}
