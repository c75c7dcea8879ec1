package de.velvonia.gui;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.netbeans.api.progress.ProgressHandle;

/**
 * Shows at most controller.bufferSize characters of a file (8192 by default). Longer files show
 * only that prefix.
 */
class FileLoadTask extends CancellableWorker {

	private StringBuffer content = new StringBuffer();

	final File file;

	final ScriptTreeController controller;

	FileLoadTask(ScriptTreeController controller, File file) {
		super();
		this.controller = controller;
		this.file = file;
	}

	@Override
	protected Object doInBackground() {

		ProgressHandle monitor = ProgressHandle.createHandle("load file " + file.getName(),
				this);
		
		monitor.start();

		monitor.switchToIndeterminate();
		
		try {

			// erzeuge einen neuen filereader
			FileReader reader = new FileReader(file);
			try {
				// erzeuge einen buffer
				char[] buffer = new char[controller.bufferSize];

				// höchstens einen buffer voll einlesen
				int read = reader.read(buffer, 0, buffer.length);

				// wurde was gelesen
				if (read != -1) {

					// etwas gelesen
					content.append(buffer, 0, read);

				}
			} finally {
				// file zum schluss schließen
				reader.close();
			}
		} catch (IOException e) {
			// stattdessen die fehlermeldung anzeigen
			content = new StringBuffer(
					"Error occured reading file: ");
			// The error text replaces the content, so the viewer shows the message instead of the
			// file.
			content.append(e.toString());
			return null;
		}  finally {
			
			// immer als beendet markieren
			monitor.finish();
		}

		// kein returnwert zurückgeben
		return null;
	}

	/**
	 * Runs on the event thread after loading, whether it succeeded or not.
	 */
	@Override
	protected void done() {

		// schreibe text in viewer
		controller.viewer.setText(content.toString());
		
		// Moves the caret to the start so the top of the text is visible.
		controller.viewer.setCaretPosition(0);
		

	}

}
