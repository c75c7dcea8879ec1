/*
 * Holds one indexed column's name; DBTable.loadIndexes adds one per index metadata row, in index
 * order.
 */
package de.velvonia.metaengine.schema;

import java.io.Serializable;

/**
 * A column of an index.
 */
public class DBIndexColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	public String m_colName;

	DBIndexColumn(String colName) {
		m_colName = colName;
	}
}
