package de.velvonia.metaengine.schema;

/**
 * A user account of the server, as its security settings list it.
 */
public class DBUser {

	private final String name;
	private final String fullname;
	private final String comment;
	private final boolean enabled;
	private final String expirationDate;
	private final String roles;
	private final String grantedroles;
	private final String namespace;
	private final String createUsername;

	public DBUser(String name, String fullname, String comment, boolean enabled, String expirationDate,
			String roles, String grantedroles, String namespace, String createUsername) {
		this.name = name;
		this.fullname = fullname;
		this.comment = comment;
		this.enabled = enabled;
		this.expirationDate = expirationDate;
		this.roles = roles;
		this.grantedroles = grantedroles;
		this.namespace = namespace;
		this.createUsername = createUsername;
	}

	public String getName() {
		return name;
	}

	public String getFullname() {
		return fullname;
	}

	public String getComment() {
		return comment;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	/** The roles the user holds, as the server lists them. */
	public String getRoles() {
		return roles;
	}

	/** The roles the user may grant to others, as the server lists them. */
	public String getGrantedroles() {
		return grantedroles;
	}

	/** The user's start namespace. */
	public String getNamespace() {
		return namespace;
	}

	/** The user who created this account. */
	public String getCreateUsername() {
		return createUsername;
	}
}
