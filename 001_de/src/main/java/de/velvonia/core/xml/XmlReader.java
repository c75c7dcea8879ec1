package de.velvonia.core.xml;

import java.io.Reader;
import java.io.StringReader;

/**
 * The source of the XML text that an {@link XmlParser} reads.
 */
public class XmlReader {

	private final Reader reader;

	public XmlReader(Reader reader) {
		this.reader = reader;
	}

	/**
	 * A reader over the given XML text.
	 */
	public static XmlReader fromString(String xml) {
		return new XmlReader(new StringReader(xml));
	}

	Reader getReader() {
		return reader;
	}
}
