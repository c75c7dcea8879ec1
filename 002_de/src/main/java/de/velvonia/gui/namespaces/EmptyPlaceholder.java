/*
 * Declares an empty package-private class with no members.
 */
package de.velvonia.gui.namespaces;

class EmptyPlaceholder {        
}
