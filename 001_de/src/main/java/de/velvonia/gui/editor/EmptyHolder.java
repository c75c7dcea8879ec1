/*
 * Declares a package-private class with no fields or methods.
 */
package de.velvonia.gui.editor;

class EmptyHolder {
}
