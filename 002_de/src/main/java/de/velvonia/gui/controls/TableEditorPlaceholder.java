/*
 * Empty class that declares no fields, constructors or methods.
 */
package de.velvonia.gui.controls;

class TableEditorPlaceholder {
}
