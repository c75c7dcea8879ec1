package de.velvonia.metaengine.schema;

/**
 * A security role of the server.
 */
public class DBRole {

	private final String name;

	public DBRole(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
