package de.velvonia.metaengine.schema;

import java.util.Date;

/**
 * An entry of a namespace's source list (routine, class, include file or folder).
 */
public class DBSourceItem {

	private final String name;
	/** Category folder = 0, folder = 1, item = 2. */
	private String isDirectory;
	/** Kind of the entry, as the server's open dialog query numbers it (e.g. 4 = class, 9 = folder). */
	private int type;
	private int size;
	private int iconType;
	private Date lastModified;
	private String description;

	public DBSourceItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setIsDirectory(String isDirectory) {
		this.isDirectory = isDirectory;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setIconType(int iconType) {
		this.iconType = iconType;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
