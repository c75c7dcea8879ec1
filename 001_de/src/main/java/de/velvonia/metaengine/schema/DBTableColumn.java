package de.velvonia.metaengine.schema;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A column of a table or view, read from DatabaseMetaData.getColumns, with its key roles and the
 * InterSystems details (Cach&eacute; type, hidden, selectivity) once they are loaded.
 */
public class DBTableColumn implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final int ordinalPosition;
	/** JDBC type, see java.sql.Types. */
	private final int dataType;
	private final String typeName;
	private final int columnSize;
	private final int decimalDigits;
	private final boolean nullable;
	private final boolean autoIncrement;
	private final String defaultValue;
	private final String description;
	private boolean primaryKeyColumn;
	/** Qualified names of the tables that foreign keys on this column refer to. */
	private final List<String> fkTables = new ArrayList<>();
	private boolean hidden;
	private String cacheType;
	private String selectivity;

	/** Reads the current row of a DatabaseMetaData.getColumns result. */
	DBTableColumn(ResultSet rs, Set<String> labels) throws SQLException {
		name = rs.getString("COLUMN_NAME");
		ordinalPosition = rs.getInt("ORDINAL_POSITION");
		dataType = rs.getInt("DATA_TYPE");
		typeName = rs.getString("TYPE_NAME");
		columnSize = rs.getInt("COLUMN_SIZE");
		decimalDigits = rs.getInt("DECIMAL_DIGITS");
		nullable = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
		autoIncrement = "YES".equalsIgnoreCase(DBTable.optString(rs, labels, "IS_AUTOINCREMENT"));
		defaultValue = rs.getString("COLUMN_DEF");
		description = rs.getString("REMARKS");
	}

	public String getName() {
		return name;
	}

	public String getUpperName() {
		return name.toUpperCase();
	}

	public int getOrdinalPosition() {
		return ordinalPosition;
	}

	public int getDataType() {
		return dataType;
	}

	/** The database's own type name, e.g. VARCHAR. */
	public String getTypeName() {
		return typeName;
	}

	/** The type with its length or precision, e.g. VARCHAR(50) or NUMERIC(10,2). */
	public String getDataTypeDefinitionString() {
		if (typeName == null || typeName.indexOf('(') >= 0) {
			return typeName;
		}
		switch (dataType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.BINARY:
		case Types.VARBINARY:
			return typeName + "(" + columnSize + ")";
		case Types.DECIMAL:
		case Types.NUMERIC:
			return typeName + "(" + columnSize + "," + decimalDigits + ")";
		default:
			return typeName;
		}
	}

	/** Short text for the SQL completion: the type and NOT NULL where it applies. */
	public String getColumnInfoString() {
		return nullable ? getDataTypeDefinitionString() : getDataTypeDefinitionString() + " NOT NULL";
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public boolean isPrimaryKeyColumn() {
		return primaryKeyColumn;
	}

	void setPrimaryKeyColumn(boolean primaryKeyColumn) {
		this.primaryKeyColumn = primaryKeyColumn;
	}

	public boolean isForeignKeyColumn() {
		return !fkTables.isEmpty();
	}

	public boolean hasFkTables() {
		return !fkTables.isEmpty();
	}

	public List<String> getFkTables() {
		return fkTables;
	}

	void addFkTable(String qualifiedName) {
		if (!fkTables.contains(qualifiedName)) {
			fkTables.add(qualifiedName);
		}
	}

	public boolean isHidden() {
		return hidden;
	}

	/** The Cach&eacute; data type of the property behind the column, e.g. %Library.String. */
	public String getCacheType() {
		return cacheType;
	}

	public String getSelectivity() {
		return selectivity;
	}

	void setCacheDetails(String cacheType, boolean hidden, String selectivity) {
		this.cacheType = cacheType;
		this.hidden = hidden;
		this.selectivity = selectivity;
	}
}
