package de.velvonia.gui.editor;

import javax.swing.text.Document;

/**
 * delegating writer
 */
final class DocumentWriter {

	/**
	 * if assigned writer will be used
	 */
	final private StringBuffer buffer = null;

	/**
	 * the underlying document
	 */
	final private Document document;

	/**
	 * constructor
	 * 
	 * @param doc
	 *            underlying document
	 */

	public DocumentWriter(final Document doc) {
		document = doc;
	}

	/**
	 * append expr
	 * 
	 * @param expr
	 *            the expression to be appended
	 * @return stringBuffer if a string buffer is used null otherwise
	 */
	public final StringBuffer append(final String expr) {
		// With a buffer the expression collects there and the buffer is returned for chaining.
		if (buffer != null) {
			buffer.append(expr);
			return buffer;
		} else {
			try {
				// Appends at the end of the document; a failed insert is swallowed, so the text is
				// simply absent.
				document.insertString(document.getLength(), expr, null);
			} catch (final Exception e) {
				// don't care;
			}
			// null tells the caller the text went into the document.
			return null;
		}
	}

	/**
	 * toString
	 * 
	 * @return the current string assembly
	 */
	@Override
	public String toString() {
		if (buffer != null) {
			return buffer.toString();
		}
		// Without a buffer the text lives in the document, so no assembly is held here.
		return "";
	}
}
