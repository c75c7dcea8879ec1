package de.ixdb.cachemonitor.config;

/**
 * A table in the export wizard's list, with its type and whether it is selected for export.
 */
public class TableEntry {

	private boolean selected;
	private String name;
	private String type;

	public TableEntry(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
