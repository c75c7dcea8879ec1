package de.ixdb.cachemonitor.config;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import de.velvonia.gui.GuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The server list of the server navigator, kept in config.xml in the user's .cm folder
 * (or in the folder that the program was started with).
 */
public class UserPreferences {

	private Group[] groups;

	/** The file these preferences were loaded from; save() writes them back there. */
	public transient File loadedFromFile;

	static XStream xstream() {
		XStream x = new XStream(new DomDriver("UTF-8"));
		x.allowTypesByWildcard(new String[] { "de.ixdb.cachemonitor.config.**" });
		x.alias("preferences", UserPreferences.class);
		x.alias("group", Group.class);
		x.alias("server", Server.class);
		x.alias("session", Session.class);
		x.omitField(UserPreferences.class, "loadedFromFile");
		return x;
	}

	/**
	 * Loads config.xml from the given folder, or from the user's .cm folder when it is null;
	 * a missing file gives an empty server list with one group.
	 */
	public static UserPreferences load(String configPath) throws IOException {
		File dir = configPath == null ? GuiUtils.CM_DIR : new File(configPath);
		File file = new File(dir, "config.xml");
		if (!file.exists()) {
			UserPreferences prefs = new UserPreferences();
			Group group = new Group();
			group.setGroupName("Servers");
			prefs.groups = new Group[] { group };
			prefs.loadedFromFile = file;
			return prefs;
		}
		return load(file);
	}

	public static UserPreferences load(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			UserPreferences prefs = (UserPreferences) xstream().fromXML(in);
			if (prefs.groups == null) {
				prefs.groups = new Group[0];
			}
			prefs.loadedFromFile = file;
			return prefs;
		} catch (RuntimeException e) {
			throw new IOException("Unable to read " + file + ": " + e.getMessage(), e);
		}
	}

	public void save() throws IOException {
		save(loadedFromFile);
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			xstream().toXML(this, out);
		}
	}

	public Group[] getGroups() {
		return groups;
	}

	/** Finds a server by its logical name in all groups. */
	public Server getServer(String name) {
		return find(groups, name);
	}

	private static Server find(Group[] groups, String name) {
		for (Group group : groups) {
			for (Server server : group.getServers()) {
				if (name.equals(server.getLogicalName())) {
					return server;
				}
			}
			Server server = find(group.getGroups(), name);
			if (server != null) {
				return server;
			}
		}
		return null;
	}
}
