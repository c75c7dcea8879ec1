package de.velvonia.core.xml;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Reads the XML text of an {@link XmlReader} into a tree of {@link XmlElement}s.
 * <p>
 * Text between elements is kept as it stands (with its indentation); text
 * made only of white space between elements is dropped.
 */
public class XmlParser {

	private XmlReader reader;

	public void setReader(XmlReader reader) {
		this.reader = reader;
	}

	/**
	 * Parses the whole document.
	 *
	 * @return the root element
	 * @throws XMLStreamException if the text is no well-formed XML
	 */
	public Object parse() throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);

		XMLStreamReader xml = factory.createXMLStreamReader(reader.getReader());
		Deque<XmlElement> open = new ArrayDeque<>();
		StringBuilder text = new StringBuilder();
		XmlElement root = null;
		try {
			while (xml.hasNext()) {
				switch (xml.next()) {
				case XMLStreamConstants.START_ELEMENT:
					addText(open, text);
					XmlElement element = new XmlElement(xml.getLocalName());
					for (int i = 0; i < xml.getAttributeCount(); i++) {
						element.setAttribute(xml.getAttributeLocalName(i), xml.getAttributeValue(i));
					}
					if (open.isEmpty()) {
						root = element;
					} else {
						open.peek().addChild(element);
					}
					open.push(element);
					break;
				case XMLStreamConstants.END_ELEMENT:
					addText(open, text);
					open.pop().close();
					break;
				case XMLStreamConstants.CHARACTERS:
				case XMLStreamConstants.CDATA:
				case XMLStreamConstants.SPACE:
					if (!open.isEmpty()) {
						text.append(xml.getText());
					}
					break;
				default:
					break;
				}
			}
		} finally {
			xml.close();
		}
		return root;
	}

	// the text read so far becomes a nameless child of the open element
	private static void addText(Deque<XmlElement> open, StringBuilder text) {
		if (text.length() > 0 && !text.toString().isBlank()) {
			XmlElement pcdata = new XmlElement(null);
			pcdata.setContent(text.toString());
			open.peek().addChild(pcdata);
		}
		text.setLength(0);
	}
}
