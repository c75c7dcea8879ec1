/*
 * Stores the export wizard's table selection as XML through the XStream setup of UserPreferences,
 * and reads it back from the same form.
 */
package de.ixdb.cachemonitor.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The tables selected in the export wizard, saved to and loaded from a selection file.
 */
public class TableSelectionModel {

	public List<TableEntry> selection = new ArrayList<>();

	public static TableSelectionModel LoadFromFile(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return (TableSelectionModel) UserPreferences.xstream().fromXML(in);
		} catch (RuntimeException e) {
			// XStream reports parse errors as runtime exceptions. Wrapping them gives callers a
			// single IOException that names the file.
			throw new IOException("Unable to read " + file + ": " + e.getMessage(), e);
		}
	}

	public void WriteToFile(File file) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			UserPreferences.xstream().toXML(this, out);
		}
	}
}
