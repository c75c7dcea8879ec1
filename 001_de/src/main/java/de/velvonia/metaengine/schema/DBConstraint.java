package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A foreign key of a table: its columns and the table it refers to (the "fk table").
 */
public class DBConstraint implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String fkSchema;
	private final String fkTable;
	private final List<DBConstraintColumn> columns = new ArrayList<>();

	DBConstraint(String fkSchema, String fkTable) {
		this.fkSchema = fkSchema;
		this.fkTable = fkTable;
	}

	void addColumn(DBConstraintColumn column) {
		columns.add(column);
	}

	/** The key's columns in key order. */
	public List<DBConstraintColumn> getColumns() {
		return columns;
	}

	/** The referenced table as schema.name. */
	public String getFkTableQualifiedName() {
		return DBTable.qualify(fkSchema, fkTable);
	}

	/** Whether the key refers to the given table, named with or without its schema. */
	boolean refersTo(String tableName) {
		return fkTable.equalsIgnoreCase(tableName) || getFkTableQualifiedName().equalsIgnoreCase(tableName);
	}

	/**
	 * The join condition of this key, e.g. "ORDERS.CUSTOMER = CUSTOMER.ID" for the owning table ORDERS;
	 * with changeorder the referenced table comes first. Keys of several columns are joined with AND.
	 */
	public String getJOIN(boolean changeorder, DBTable table) {
		StringBuilder sb = new StringBuilder();
		for (DBConstraintColumn column : columns) {
			if (sb.length() > 0) {
				sb.append(" AND ");
			}
			String own = table.getName() + "." + column._colName;
			String referenced = fkTable + "." + column._fkColName;
			sb.append(changeorder ? referenced : own).append(" = ").append(changeorder ? own : referenced);
		}
		return sb.toString();
	}
}
