package de.velvonia.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The history of the SQL statements run in the editor, oldest first. It is read from the user's
 * .cm folder when first used and written back there by {@link #reset()} when the program ends;
 * the newest {@value #MAX_ITEMS} statements are kept.
 */
public final class SqlHistory {

	static final File HISTORY_FILE = new File(GuiUtils.CM_DIR, "sqlhistory.dat");

	private static final int MAX_ITEMS = 1000;

	private static SqlHistory instance;

	private final List<HistoryItem> items = new ArrayList<>();

	private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();

	private SqlHistory() {
	}

	public static synchronized SqlHistory getInstance() {
		if (instance == null) {
			instance = new SqlHistory();
			instance.load();
		}
		return instance;
	}

	public static synchronized boolean hasInstance() {
		return instance != null;
	}

	/** Adds a statement; the listeners hear of it on the event thread. */
	public void addItem(HistoryItem item) {
		synchronized (this) {
			items.add(item);
			if (items.size() > MAX_ITEMS) {
				items.remove(0);
			}
		}
		SwingUtilities.invokeLater(() -> {
			PropertyChangeEvent event = new PropertyChangeEvent(this, "item", null, item);
			for (PropertyChangeListener listener : listeners) {
				listener.propertyChange(event);
			}
		});
	}

	/** Writes the history to its file and lets go of it; the next {@link #getInstance()} reads it again. */
	public void reset() {
		synchronized (SqlHistory.class) {
			save();
			listeners.clear();
			if (instance == this) {
				instance = null;
			}
		}
	}

	/** The statements, oldest first. */
	synchronized List<HistoryItem> getItems() {
		return new ArrayList<>(items);
	}

	/** The listener hears of every statement added, the item being the event's new value. */
	void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.add(listener);
	}

	private synchronized void load() {
		if (!HISTORY_FILE.isFile()) {
			return;
		}
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(HISTORY_FILE)))) {
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String source = readText(in);
				String sql = readText(in);
				String description = readText(in);
				Date date = new Date(in.readLong());
				items.add(new HistoryItem(source, sql, description, date));
			}
		} catch (IOException e) {
			ErrorReporter.report(e, "The SQL history could not be read from " + HISTORY_FILE);
		}
	}

	private synchronized void save() {
		HISTORY_FILE.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(HISTORY_FILE)))) {
			out.writeInt(items.size());
			for (HistoryItem item : items) {
				writeText(out, item.source);
				writeText(out, item.sql);
				writeText(out, item.description);
				out.writeLong(item.date.getTime());
			}
		} catch (IOException e) {
			ErrorReporter.report(e, "The SQL history could not be written to " + HISTORY_FILE);
		}
	}

	/** A text as its UTF-8 length (-1 for null) and bytes. */
	private static void writeText(DataOutputStream out, String text) throws IOException {
		if (text == null) {
			out.writeInt(-1);
			return;
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	private static String readText(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
