package de.velvonia.core;

/**
 * A scheduled task of a Caché server, one row of %SYSTEM.Task. The columns are
 * filled into the bean by their names, so each property has a setter.
 */
public class Task {

	/** name of the task */
	private String name;

	private String description;

	/** the code the task executes */
	private String code;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
