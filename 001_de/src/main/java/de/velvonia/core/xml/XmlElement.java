package de.velvonia.core.xml;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * One element of a parsed XML document.
 * <p>
 * Text that stands between child elements becomes a child of its own whose
 * name is <code>null</code> and whose content is that text. An element whose
 * only child is such a text holds the text as its own content instead.
 */
public class XmlElement {

	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private final Vector<XmlElement> children = new Vector<>();
	private String content;

	XmlElement(String name) {
		this.name = name;
	}

	/**
	 * The element's name, or <code>null</code> for a text.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The text of the element, or <code>null</code> if it holds none.
	 */
	public String getContent() {
		return content;
	}

	void setContent(String content) {
		this.content = content;
	}

	/**
	 * The value of the named attribute, or <code>defaultValue</code> if the
	 * element has no such attribute.
	 */
	public String getAttribute(String attributeName, String defaultValue) {
		String value = attributes.get(attributeName);
		return value == null ? defaultValue : value;
	}

	void setAttribute(String attributeName, String value) {
		attributes.put(attributeName, value);
	}

	public Vector getChildren() {
		return children;
	}

	public Enumeration enumerateChildren() {
		return children.elements();
	}

	/**
	 * The children with the given name, in document order.
	 */
	public Vector getChildrenNamed(String childName) {
		Vector<XmlElement> named = new Vector<>();
		for (XmlElement child : children) {
			if (childName.equals(child.getName())) {
				named.add(child);
			}
		}
		return named;
	}

	void addChild(XmlElement child) {
		children.add(child);
	}

	/**
	 * Ends the element: a single text child becomes the element's content.
	 */
	void close() {
		if (children.size() == 1 && children.get(0).getName() == null) {
			content = children.get(0).getContent();
			children.clear();
		}
	}
}
