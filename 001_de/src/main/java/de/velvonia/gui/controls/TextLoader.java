/*
 * Feeds content to a HexEditor as a byte stream when run. Byte arrays go in as they are, while
 * strings and any other object's toString are UTF-8 encoded first. Null content loads nothing, and
 * any failure is passed to ErrorReporter.
 */
package de.velvonia.gui.controls;

import java.io.ByteArrayInputStream;
import java.io.StringBufferInputStream;

import de.velvonia.gui.ErrorReporter;

class TextLoader implements Runnable {
	private HexEditor target = null;
	private Object content = null;

	public TextLoader(HexEditor target, Object content) {
		this.target = target;
		this.content = content;
	}

	public void run() {
		if (this.content != null) {
			loadContent();
		}
	}

	private void loadContent() {
		try {
			if (this.content instanceof byte[]) {
				ByteArrayInputStream streams = new ByteArrayInputStream(
						(byte[]) this.content);
				this.target.load(streams);

			}

			else if (this.content instanceof String) {

				this.target.load(new ByteArrayInputStream(
						((String) this.content).getBytes("UTF-8")));

			} else {
				this.target.load(new ByteArrayInputStream(
						this.content.toString().getBytes("UTF-8")));
			}

		} catch (Throwable e) {
			ErrorReporter.reportThrowable(e);
		}

	}

}
