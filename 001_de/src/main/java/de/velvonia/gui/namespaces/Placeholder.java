/*
 * Empty package-private class with no fields or methods.
 */
package de.velvonia.gui.namespaces;

class Placeholder {
	
}
