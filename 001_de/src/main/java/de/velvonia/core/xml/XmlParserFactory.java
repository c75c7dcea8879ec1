package de.velvonia.core.xml;

/**
 * Creates the parser that reads XML text into {@link XmlElement} trees.
 */
public final class XmlParserFactory {

	private XmlParserFactory() {
	}

	public static XmlParser createParser() {
		return new XmlParser();
	}
}
