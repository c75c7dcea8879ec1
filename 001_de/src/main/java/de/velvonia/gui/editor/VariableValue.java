/*
 * Holds one variable's raw text between the $$ delimiters, its name, its value and its occurrence
 * count.
 */
package de.velvonia.gui.editor;

class VariableValue {
   String raw;
   String name;
   String value;
   int count = 1;
}
