package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An index of a table with its columns in index order, as DatabaseMetaData.getIndexInfo lists it.
 */
public class DBIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	public String _indexName;
	/** Name of the indexed table, without schema. */
	public String _tblname;
	public List<DBIndexColumn> _columns = new ArrayList<>();

	DBIndex(String indexName, String tblname) {
		_indexName = indexName;
		_tblname = tblname;
	}

	/** The index name with its columns, e.g. "IDX_NAME (LASTNAME, FIRSTNAME)". */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(_indexName).append(" (");
		for (int i = 0; i < _columns.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(_columns.get(i).m_colName);
		}
		return sb.append(')').toString();
	}
}
