package de.velvonia.gui;

/**
 * A driver entry of the connection dialog's combo boxes, sorted and shown by its display name.
 */
class SortableLabel implements Comparable<SortableLabel> {
	String id;
	String displayName;
	String description;
	String path;
	String url;
	String version;

	@Override
	public int compareTo(SortableLabel other) {
		return String.valueOf(displayName).compareToIgnoreCase(String.valueOf(other.displayName));
	}

	@Override
	public String toString() {
		return displayName;
	}
}
