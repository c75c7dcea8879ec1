/*
 * Empty class with no members or behaviour of its own.
 */
package de.velvonia.gui.dbdiagrams.diagram;

class Placeholder
{
}
