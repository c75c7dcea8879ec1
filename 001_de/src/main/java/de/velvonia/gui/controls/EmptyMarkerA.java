/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package de.velvonia.gui.controls;

class EmptyMarkerA
{}
