/*
 * Holds one navigator server's settings and derives from them the driver class, the JDBC URL, the
 * web server URL and the numeric server version. The setters of host, port, driver version, driver
 * class and JDBC URL mark the object dirty when they replace an earlier value; isDirty reports
 * this until resetDirty. Listeners added with addVersionChangedListener hear of each new server
 * version. clone gives a copy without those listeners.
 */
package de.ixdb.cachemonitor.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Connection settings of one server in the server navigator: a Cach&eacute; or IRIS server,
 * or any other database reached through a JDBC driver.
 */
public class Server implements Cloneable, Comparable<Server> {

	public enum CachingStrategy {
		GLOBAL_PARAMETER, ENABLED, DISABLED
	}

	private String logicalName;
	private String ip;
	private String port;
	private String user;
	private String passwd;
	private boolean pwdIsEncoded;
	private String defaultNamespace;
	private Integer loginTimeout;
	private String webserver;
	private String webserverport;
	private String driverVersion;
	private String driverClassName;
	private String driverPrefix;
	private String jdbcUrl;
	private boolean jdbcConnection;
	private String imagepath;
	private String versionInfo;
	private String serverversion;
	private boolean showSystemsObjects;
	private boolean createHelperClassesOnServer;
	private boolean dontUseSYSNamespaces;
	private boolean useRemoteNamespaces;
	private boolean checkNamespacesAvailability;
	private CachingStrategy cachingStrategy = CachingStrategy.GLOBAL_PARAMETER;
	private Properties properties;
	private Date cachetimestamp;
	private List<String> subServerDriverPrefixes;

	/**
	 * Both fields are transient, so the dirty flag and the listeners are not written with the
	 * server list; a loaded server starts clean and without listeners.
	 */
	private transient boolean dirty;
	private transient List<ActionListener> versionListeners;

	public String getLogicalName() {
		return logicalName;
	}

	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public String getIP() {
		return ip;
	}

	public void setIP(String ip) {
		// The |= means that a later call restoring the old value does not clear the flag; only
		// resetDirty does.
		dirty |= changed(this.ip, ip);
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		dirty |= changed(this.port, port);
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public boolean isPwdIsEncoded() {
		return pwdIsEncoded;
	}

	public void setPwdIsEncoded(boolean pwdIsEncoded) {
		this.pwdIsEncoded = pwdIsEncoded;
	}

	public String getDefaultNamespace() {
		return defaultNamespace;
	}

	public void setDefaultNamespace(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}

	/** The login timeout in seconds, 10 unless set. */
	public Integer getLoginTimeout() {
		return loginTimeout == null ? Integer.valueOf(10) : loginTimeout;
	}

	public void setLoginTimeout(Integer loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	public String getWebserver() {
		return webserver;
	}

	public void setWebserver(String webserver) {
		this.webserver = webserver;
	}

	public String getWebserverport() {
		return webserverport;
	}

	public void setWebserverport(String webserverport) {
		this.webserverport = webserverport;
	}

	public boolean hasWebserver() {
		return getWebserverUrl() != null;
	}

	/**
	 * The URL of the server's web server, from the configured host and port,
	 * or the one that the server reported on connect.
	 */
	public String getWebserverUrl() {
		// A blank or unset host gives null, which makes hasWebserver false.
		if (webserver == null || webserver.trim().length() == 0) {
			return null;
		}
		// A value that has a scheme, such as the one setWebUrlFromCache stores, is returned as it
		// is: untrimmed and without the port.
		if (webserver.contains("://")) {
			return webserver;
		}
		String p = webserverport == null || webserverport.trim().length() == 0 ? "" : ":" + webserverport.trim();
		return "http://" + webserver.trim() + p;
	}

	public void setWebUrlFromCache(String webURL) {
		// This stores into the same field as setWebserver, so getWebserverUrl returns this URL
		// from then on.
		this.webserver = webURL;
	}

	public String getDriverVersion() {
		return driverVersion;
	}

	public void setDriverVersion(String driverVersion) {
		dirty |= changed(this.driverVersion, driverVersion);
		this.driverVersion = driverVersion;
	}

	public String getDriverClassName() {
		// With no stored class, a server that is not a JDBC connection gets the default driver
		// class chosen by isIRIS. A JDBC connection returns the stored value, which may be null.
		if (driverClassName == null && !jdbcConnection) {
			return isIRIS() ? "com.intersystems.jdbc.IRISDriver" : "com.selberix.jdbc.CacheDriver";
		}
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		dirty |= changed(this.driverClassName, driverClassName);
		this.driverClassName = driverClassName;
	}

	public String getDriverPrefix() {
		return driverPrefix;
	}

	public void setDriverPrefix(String driverPrefix) {
		this.driverPrefix = driverPrefix;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public void setJdbcUrl(String jdbcUrl) {
		dirty |= changed(this.jdbcUrl, jdbcUrl);
		this.jdbcUrl = jdbcUrl;
	}

	/**
	 * URL of a Cach&eacute; or IRIS server without the namespace, which the callers append.
	 */
	public String getUrl() {
		return (isIRIS() ? "jdbc:IRIS://" : "jdbc:Cache://") + ip + ":" + port + "/";
	}

	public boolean isJDBCConnection() {
		return jdbcConnection;
	}

	public void setJDBCConnection(boolean jdbcConnection) {
		this.jdbcConnection = jdbcConnection;
	}

	/** An IRIS server is one whose driver version names IRIS. */
	public boolean isIRIS() {
		// This is always false for a JDBC connection. The match ignores case, so a driver version
		// "drv_Iris" counts.
		return !jdbcConnection && driverVersion != null && driverVersion.toLowerCase().contains("iris");
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public String getServerversion() {
		return serverversion;
	}

	public void setServerversion(String serverversion) {
		// Only a non-null value that differs from the current one notifies the listeners; setting
		// null clears the version without notice.
		boolean changed = serverversion != null && !serverversion.equals(this.serverversion);
		this.serverversion = serverversion;
		if (changed && versionListeners != null) {
			// The loop runs over a copy, so a listener may add further listeners without breaking
			// it. Each listener gets a new event with command "version" and this server as its
			// source.
			for (ActionListener l : new ArrayList<>(versionListeners)) {
				l.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "version"));
			}
		}
	}

	/** The leading number of the server version, e.g. 2012.1 of "Cache for Windows 2012.1.2". */
	public double getServerversionAsDouble() {
		if (serverversion == null) {
			return 0;
		}
		// Takes the first run of digits, with at most one decimal part; text without digits gives
		// 0.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(\\.\\d+)?").matcher(serverversion);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	public boolean isServerVersion5_X() {
		double v = getServerversionAsDouble();
		// For example, "5.2.3" parses to 5.2, so this is true; 6.0 and 2012.1 give false.
		return v >= 5 && v < 6;
	}

	public boolean isServerVersionGreater50() {
		double v = getServerversionAsDouble();
		// An unknown version (0) counts as newer, but exactly 5.0 does not. For example, "5.0.1"
		// gives 5.0 and false, while "5.1" gives true.
		return v == 0 || v > 5.0;
	}

	public void addVersionChangedListener(ActionListener l) {
		if (versionListeners == null) {
			versionListeners = new ArrayList<>();
		}
		versionListeners.add(l);
	}

	public boolean isShowSystemsObjects() {
		return showSystemsObjects;
	}

	public void setShowSystemsObjects(boolean showSystemsObjects) {
		this.showSystemsObjects = showSystemsObjects;
	}

	/** System namespaces (%SYS and the like) are shown together with the system objects. */
	public boolean isShowSystemsNamespaces() {
		// Needs the system objects flag set and the SYS flag unset.
		return showSystemsObjects && !dontUseSYSNamespaces;
	}

	public boolean isCreateHelperClassesOnServer() {
		return createHelperClassesOnServer;
	}

	public void setCreateHelperClassesOnServer(boolean createHelperClassesOnServer) {
		this.createHelperClassesOnServer = createHelperClassesOnServer;
	}

	public boolean isDontUseSYSNamespaces() {
		return dontUseSYSNamespaces;
	}

	public void setDontUseSYSNamespaces(boolean dontUseSYSNamespaces) {
		this.dontUseSYSNamespaces = dontUseSYSNamespaces;
	}

	public boolean useRemoteNamespaces() {
		return useRemoteNamespaces;
	}

	public void setUseRemoteNamespaces(boolean useRemoteNamespaces) {
		this.useRemoteNamespaces = useRemoteNamespaces;
	}

	public boolean checkNamespacesAvailability() {
		return checkNamespacesAvailability;
	}

	public void setCheckNamespacesAvailability(boolean checkNamespacesAvailability) {
		this.checkNamespacesAvailability = checkNamespacesAvailability;
	}

	public CachingStrategy getCachingStrategy() {
		// setCachingStrategy accepts null, which reads back as GLOBAL_PARAMETER.
		return cachingStrategy == null ? CachingStrategy.GLOBAL_PARAMETER : cachingStrategy;
	}

	public void setCachingStrategy(CachingStrategy cachingStrategy) {
		this.cachingStrategy = cachingStrategy;
	}

	public Properties getProperties() {
		if (properties == null) {
			// The table is created on first use, so entries that callers put into the returned
			// object stay on this server.
			properties = new Properties();
		}
		return properties;
	}

	/**
	 * Records that this server (the query cloud) links tables of a server with the given driver,
	 * whose driver files its own driver then needs. True if the driver was not recorded yet.
	 */
	public boolean addSubServerDriverPrefix(String prefix) {
		if (subServerDriverPrefixes == null) {
			subServerDriverPrefixes = new ArrayList<>();
		}
		// Null and duplicate prefixes are refused with false. The comparison uses equals, so it is
		// case-sensitive.
		if (prefix == null || subServerDriverPrefixes.contains(prefix)) {
			return false;
		}
		return subServerDriverPrefixes.add(prefix);
	}

	public List<String> getSubServerDriverPrefixes() {
		// Returns the live list when one exists; otherwise it returns a fresh empty list, and
		// changes to that list are not kept.
		return subServerDriverPrefixes == null ? new ArrayList<>() : subServerDriverPrefixes;
	}

	public void setCachetimestamp(Date cachetimestamp) {
		this.cachetimestamp = cachetimestamp;
	}

	/** Name of this server's metadata cache file: the same for the same connection settings. */
	public String getHashCode() {
		// The six fields are joined with "|", and null fields appear as "null". The result is the
		// 32-bit String hash in unsigned hex, up to eight digits; for example, a hash of -1 gives
		// "ffffffff".
		String key = logicalName + "|" + ip + "|" + port + "|" + user + "|" + jdbcUrl + "|" + driverVersion;
		return Integer.toHexString(key.hashCode());
	}

	/** A connection setting is changed when an earlier value is replaced, not when it is first set. */
	private static boolean changed(Object old, Object value) {
		// For example, null to "a" is no change, while "a" to "b" and "a" to null are changes.
		return old != null && !old.equals(value);
	}

	public boolean isDirty() {
		return dirty;
	}

	public void resetDirty() {
		dirty = false;
	}

	/** Servers sort by name. */
	@Override
	public int compareTo(Server other) {
		// Compares ignoring case; a null name compares as the text "null".
		return String.valueOf(logicalName).compareToIgnoreCase(String.valueOf(other.logicalName));
	}

	/** A copy with the same settings, without the listeners of this server. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Server copy = (Server) super.clone();
		// Object.clone copies field by field, so the copy shares the driver prefix list and the
		// timestamp with this server; only the properties get their own table.
		copy.versionListeners = null;
		copy.properties = properties == null ? null : (Properties) properties.clone();
		return copy;
	}

	@Override
	public String toString() {
		return logicalName;
	}
}
