/*
 * Declares an empty package-private class that has no fields or behavior.
 */
package de.velvonia.gui.editor;

class EditorPlaceholder {
}
