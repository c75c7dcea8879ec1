/*
 * Holds one placeholder's key, its raw marker text, value and occurrence count.
 */
package de.velvonia.gui.editor;

class VariableEntry {

	String name;
	String originalName;
	String value;
	int usageCount = 1;
}
