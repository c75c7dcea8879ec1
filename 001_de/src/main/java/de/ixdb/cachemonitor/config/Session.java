package de.ixdb.cachemonitor.config;

import de.velvonia.gui.GuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * An SQL editor that was open when the program ended: its server, namespace, file and the backup
 * of its text. The sessions of all editors are kept together in session.xml in the user's .cm folder.
 */
public class Session {

	static final File SESSION_FILE = new File(GuiUtils.CM_DIR, "session.xml");
	static final File BACKUP_DIR = new File(GuiUtils.CM_DIR, "backup");

	private String connectionName;
	private String namespace;
	private String filepath;
	private String backupFilePath;
	private List<Session> sessions = new ArrayList<>();

	/** The stored sessions, or null if none were stored. */
	public static Session load() throws IOException {
		if (!SESSION_FILE.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(SESSION_FILE)) {
			return (Session) UserPreferences.xstream().fromXML(in);
		} catch (RuntimeException e) {
			throw new IOException("Unable to read " + SESSION_FILE + ": " + e.getMessage(), e);
		}
	}

	public void save() throws IOException {
		SESSION_FILE.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(SESSION_FILE)) {
			UserPreferences.xstream().toXML(this, out);
		}
	}

	/** Removes the stored sessions and their editor backups. */
	public static void delFiles() {
		SESSION_FILE.delete();
		File[] backups = BACKUP_DIR.listFiles();
		if (backups != null) {
			for (File backup : backups) {
				backup.delete();
			}
		}
	}

	public List<Session> getSessions() {
		return sessions;
	}

	public void setSessions(List<Session> sessions) {
		this.sessions = sessions;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getBackupFilePath() {
		return backupFilePath;
	}

	public void setBackupFilePath(String backupFilePath) {
		this.backupFilePath = backupFilePath;
	}
}
