/*
 * Fills a ListTableModel from either a JDBC result set or a property map. Result sets become rows
 * of trimmed strings under the column labels, and a result with exactly one row is turned into
 * name/value pairs. Properties become a two-column name/value list. displayMode records the
 * source: 0 for properties, 1 for a result set and 2 before anything is loaded. Together with
 * transposed, it decides the fixed column count.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ResultSetTableModel extends ListTableModel {

	public ResultSetTableModel() {
		super();
	}

	private boolean editable = false;
	private boolean transposed = false;
	private int displayMode = 2;

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return editable;
	}

	@Override
	public int getFixedColumnCount() {
		// A transposed result keeps one fixed column, the original column names; every other case
		// defers to the superclass.
		if (displayMode == 1 && transposed) {
			return 1;
		} else {
			return super.getFixedColumnCount();
		}
	}

	public int getDisplayMode() {
		return displayMode;
	}

	public void loadResultSet(ResultSet inSet) {
		clear();
		displayMode = 1;
		transposed = false;
		
		synchronized (this) {
			try {
				ResultSetMetaData resultMetaData = inSet.getMetaData();

				int numCols = resultMetaData.getColumnCount();

				//First fill model columns
				for (int i = 1; i <= numCols; i++) {
					try {
						columnHeaders.add(resultMetaData.getColumnLabel(i));
					} catch (Throwable e) { //fall back to the column name
						columnHeaders.add(resultMetaData.getColumnName(i));
					}
				}

				//second fill model rows
				int rowCount = 1;
				ArrayList rowList;
				while (inSet.next()) {
					rowList = new ArrayList(numCols);
					String curValue = "";
					for (int i = 1; i <= resultMetaData.getColumnCount(); i++) {
						curValue = inSet.getString(i);
						// wasNull keeps SQL NULL as null instead of a string, so only real values
						// are trimmed.
						rowList.add(inSet.wasNull() ? null : curValue.trim());                        
					}
					addRow(rowList);
					rowCount++;
				}
				
				rowList = null;
				showDetailView();
				
			} catch (Throwable th) {
				clear();
				ErrorReporter.reportThrowable(th);
			}
		}
		
		notifyModelChanged();
	}

	public void loadProperties(Map properties) {
		clear();
		
		displayMode = 0;

		synchronized (this) {
			columnHeaders.add("Property_Name");
			columnHeaders.add("Property_Value");
			
			for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext();) {
				Object curKey = iterator.next();
				
				if (curKey == null) {
					continue;
				}
				
				ArrayList rowList = new ArrayList(2);
				String sKey = new String(curKey.toString());
				rowList.add(sKey);
				// The lookup uses the key's string form, so a non-string key finds a value only if
				// the map answers to that string.
				Object valueKey = properties.get(sKey);
				rowList.add(valueKey != null ? valueKey.toString() : null);
				addRow(rowList);
			}
		}
		
		notifyModelChanged();
	}
	

	protected boolean showDetailView() {
		// The row and headers are copied before clear() wipes them. For example, one row with
		// columns ID and NAME becomes two rows, ID | 7 and NAME | x.
		if (getRowCount() == 1 && getDisplayMode() == 1) {

			ArrayList rowList = (ArrayList)((ArrayList)rows.get(0)).clone();			
			ArrayList clonedColumnNames = (ArrayList)columnHeaders.clone();
		
			clear();
			
			transposed = true;
			displayMode = 1;

			setColumnNames(new String[] { "Table_Column_Name", "Column_Value" });
			
			Iterator columnNames = clonedColumnNames.iterator();
			Iterator columnValues = rowList.iterator();
			
			while (columnNames.hasNext()) {
				ArrayList curRowList = new ArrayList(2);
				curRowList.add(columnNames.next());
				
				if (columnValues.hasNext()) {
					curRowList.add(columnValues.next());
				} else {
					curRowList.add(null);
				}
				
				addRow(curRowList);
			}
			
			rowList = null;
			clonedColumnNames = null;
			columnNames = null;
			columnValues = null;
			
			System.runFinalization();
			return true;
			
		}
		
		return false;
	}
}
