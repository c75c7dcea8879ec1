package de.velvonia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TreeMap;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Keeps the Java preferences in one file instead of the registry or the user's home folders: the file
 * that the system property "de.velvonia.FilePreferencesFactory.file" names, in the XML format of
 * {@link Preferences#exportSubtree}. The tree is read on first use and written on flush and on exit.
 */
public class FilePreferencesFactory implements PreferencesFactory {

	private static FilePreferences root;

	@Override
	public Preferences systemRoot() {
		return userRoot();
	}

	@Override
	public synchronized Preferences userRoot() {
		if (root == null) {
			root = new FilePreferences(null, "");
			File file = getFile();
			if (file.exists()) {
				try (InputStream in = new FileInputStream(file)) {
					Preferences.importPreferences(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					root.flush();
				} catch (BackingStoreException e) {
					e.printStackTrace();
				}
			}));
		}
		return root;
	}

	static File getFile() {
		String name = System.getProperty("de.velvonia.FilePreferencesFactory.file");
		return new File(name != null ? name : System.getProperty("user.home") + File.separator + ".cm" + File.separator + "cm_prefs.dat");
	}

	private static final class FilePreferences extends AbstractPreferences {

		private final TreeMap<String, String> values = new TreeMap<>();
		private final TreeMap<String, FilePreferences> children = new TreeMap<>();

		FilePreferences(FilePreferences parent, String name) {
			super(parent, name);
		}

		@Override
		protected void putSpi(String key, String value) {
			values.put(key, value);
		}

		@Override
		protected String getSpi(String key) {
			return values.get(key);
		}

		@Override
		protected void removeSpi(String key) {
			values.remove(key);
		}

		@Override
		protected void removeNodeSpi() {
			((FilePreferences) parent()).children.remove(name());
		}

		@Override
		protected String[] keysSpi() {
			return values.keySet().toArray(new String[0]);
		}

		@Override
		protected String[] childrenNamesSpi() {
			return children.keySet().toArray(new String[0]);
		}

		@Override
		protected AbstractPreferences childSpi(String name) {
			return children.computeIfAbsent(name, n -> new FilePreferences(this, n));
		}

		@Override
		protected void syncSpi() {
		}

		/** Only the root writes: the whole tree goes to the file at once. */
		@Override
		protected void flushSpi() throws BackingStoreException {
			if (this != root) {
				return;
			}
			File file = getFile();
			file.getAbsoluteFile().getParentFile().mkdirs();
			try (OutputStream out = new FileOutputStream(file)) {
				exportSubtree(out);
			} catch (Exception e) {
				throw new BackingStoreException(e);
			}
		}
	}
}
