/*
 * Empty package-private class with no fields or methods.
 */
package de.velvonia.gui.tables;

class SpareMarkerTwo {
}
