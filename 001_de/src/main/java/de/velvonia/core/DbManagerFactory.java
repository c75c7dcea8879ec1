package de.velvonia.core;

import de.velvonia.CacheMgr;
import de.velvonia.IrisMgr;
import de.velvonia.JdbcMgr;
import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.GuiUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Creates the database manager that a server definition asks for, with a class loader over
 * the driver files kept in the user's .cm/drv folder, and knows the configured drivers.
 */
public final class DbManagerFactory {

	static final File DRIVER_DIR = new File(GuiUtils.CM_DIR, "drv");

	private static final DbManagerFactory instance = new DbManagerFactory();

	private final Properties properties = new Properties();

	public static DbManagerFactory getInstance() {
		return instance;
	}

	/** Takes the settings of config.properties: the "jdbc.*" driver entries and "cache.driverversions". */
	public void applyProperties(Properties allProperties) {
		properties.clear();
		properties.putAll(allProperties);
	}

	public IDbManager createManager(IMessageListener listener, Server server) {
		IDbManager manager;
		if (server.isJDBCConnection()) {
			manager = new JdbcMgr();
		} else if (server.isIRIS()) {
			manager = new IrisMgr();
		} else {
			manager = new CacheMgr();
		}
		manager.setServer(server);
		manager.addListener(listener);
		List<URL> drivers = getDriverUrls(server);
		manager.setClassLoader(new URLClassLoader(drivers.toArray(new URL[0]), getClass().getClassLoader()), drivers);
		return manager;
	}

	/**
	 * The jar files of the server's driver: the ones that the "driverlib" entries of its driver and of the
	 * drivers of its linked servers name, and all in the folder of its driver version. Drivers that are on the program's class path need none.
	 */
	private List<URL> getDriverUrls(Server server) {
		List<File> files = new ArrayList<>();
		List<String> prefixes = new ArrayList<>(server.getSubServerDriverPrefixes());
		prefixes.add(server.getDriverPrefix());
		for (String prefix : prefixes) {
			String lib = properties.getProperty(prefix + ".driverlib");
			if (lib != null) {
				files.add(new File(DRIVER_DIR, lib));
			}
		}
		if (server.getDriverVersion() != null) {
			File[] jars = new File(DRIVER_DIR, server.getDriverVersion()).listFiles((dir, name) -> name.endsWith(".jar"));
			if (jars != null) {
				files.addAll(Arrays.asList(jars));
			}
		}
		List<URL> urls = new ArrayList<>();
		for (File file : files) {
			if (file.exists()) {
				try {
					urls.add(file.toURI().toURL());
				} catch (MalformedURLException e) {
					// not a file name
				}
			}
		}
		return urls;
	}

	/** The "jdbc.&lt;type&gt;.&lt;param&gt;" entries of the settings. */
	public Map getJdbcDrivers() {
		Map<String, String> drivers = new TreeMap<>();
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith("jdbc.") && key.split("\\.").length == 3) {
				drivers.put(key, properties.getProperty(key));
			}
		}
		return drivers;
	}

	/** The Cach&eacute; and IRIS driver versions ("drv_..."), as the settings list them. */
	public List getDriverVersions() {
		List<String> versions = new ArrayList<>();
		for (String version : properties.getProperty("cache.driverversions", "drv_default").split(",")) {
			versions.add(version.trim());
		}
		return versions;
	}

	public List getDriverNames() {
		return getDriverVersions();
	}

	/** Deletes all driver files; false if one could not be deleted. */
	public static boolean deleteDriverFiles() {
		return delete(DRIVER_DIR);
	}

	private static boolean delete(File file) {
		boolean ok = true;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				ok &= delete(child);
			}
		}
		return (file.delete() || !file.exists()) && ok;
	}
}
